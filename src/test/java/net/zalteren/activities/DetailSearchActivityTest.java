/*
 * Drives the advanced search form inside the main activity with Robolectric and checks four
 * things: the spinner contents, how the spinners react to each other, the SQL the Search button
 * builds, and the result list it leads to. openForm chooses a platform, imports data, starts the
 * main activity and taps the menu entry, keeping the activity in main so content() can fetch
 * whichever fragment holds the "mContent" slot. The helpers read and set spinners through the
 * Value of each ObjectContainerAdapter container. search fills EditText fields by id, clicks
 * Search and reads the SQL from the arguments of the fragment that then holds the slot.
 */
package net.zalteren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.*;

import java.util.ArrayList;
import java.util.List;

import net.zalteren.AppTestBase;
import net.zalteren.R;
import net.zalteren.adapters.ObjectContainerAdapter;
import net.zalteren.constants.MenuIds;
import net.zalteren.model.Player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DetailSearchActivityTest extends AppTestBase {

	/**
	 * Set by openForm and read by content(); each openForm call replaces it, so fragments of an
	 * earlier activity are no longer reached.
	 */
	private MainContainerActivity main;

	/**
	 * The platform is chosen and the data imported before the activity starts, so the form is
	 * built from that data; the cast requires the advanced search entry to put a
	 * DetailSearchActivity in the content slot.
	 */
	private DetailSearchActivity openForm(int platform) {
		choosePlatform(platform);
		importAll();
		main = Robolectric.setupActivity(MainContainerActivity.class);
		tapMenu(main, MenuIds.ADVANCED_SEARCH);
		return (DetailSearchActivity) content();
	}

	/**
	 * Looked up by tag on every call rather than kept, because search, back presses and item
	 * clicks replace the content fragment and later assertions must see the new one.
	 */
	private Fragment content() {
		return main.getSupportFragmentManager().findFragmentByTag("mContent");
	}

	/**
	 * Reads each container's Value through the adapter, giving the labels in display order; in the
	 * tests below entry 0 is the placeholder such as "League" or "Club".
	 */
	private static List<String> entries(Spinner spinner) {
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++)
			values.add(((ObjectContainerAdapter) spinner.getAdapter()).getContainer(i).Value);
		return values;
	}

	private static String selected(Spinner spinner) {
		// Maps the selected position back to its label, so position 0 returns the placeholder
		// text.
		return entries(spinner).get(spinner.getSelectedItemPosition());
	}

	/**
	 * Compares against the list's toString, so "Level, Bronze, Silver, Gold" is checked as
	 * "[Level, Bronze, Silver, Gold]" and both order and count must match.
	 */
	private static void is(String expected, Spinner spinner) {
		assertEquals("[" + expected + "]", entries(spinner).toString());
	}

	/** Selects an entry as a user would; the listeners run when the spinner is laid out again. */
	private static void pick(Spinner spinner, String value) {
		// Fails with the value as its message when the spinner does not offer it, instead of
		// selecting index -1.
		assertTrue(value, entries(spinner).contains(value));
		spinner.setSelection(entries(spinner).indexOf(value));
		idle();
	}

	/** Fills the fields (id, text, ...), presses Search and returns the SQL the result screen got. */
	private String search(Object... fields) {
		// fields alternate a view id and its text, so an odd count would read past the end; with
		// no arguments nothing is filled and the form is searched as it stands.
		for (int i = 0; i < fields.length; i += 2)
			((EditText) content().getView().findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		content().getView().findViewById(R.id.btn_search).performClick();
		idle();
		// After a search with results the content is the result screen, whose arguments carry
		// "sqlstring"; when nothing matches the form stays, and null is returned whenever the
		// content has no arguments.
		return content().getArguments() == null ? null : content().getArguments().getString("sqlstring");
	}

	private ListView results() {
		// Only valid after a search that moved to the result screen, the one holding the
		// playerslsv list.
		return (ListView) content().getView().findViewById(R.id.playerslsv);
	}

	@Test
	public void leagueAndClubSearchListsPlayersAndOpensOne() {
		DetailSearchActivity form = openForm(1);
		pick(form.leagueSpinner, "Liga del Sol");
		pick(form.teamSpinner, "Real Costa Verde");
		pick(form.specialFilterSpinner, "Dribbling");
		search();
		assertEquals(5, results().getCount());
		assertEquals("Dribbling: 88", ((Player) results().getItemAtPosition(0)).SpecialFilterContent);
		assertEquals("5 players found", ShadowToast.getTextOfLatestToast());
		// the same search after another platform is chosen shows that platform's prices
		assertEquals(36050, ((Player) results().getItemAtPosition(0)).SelectedPriceObj.MinBin);
		// Back returns to the form with its selections kept, so search() without fields repeats
		// the league, club and order-by query for platform 3.
		main.onBackPressed();
		idle();
		choosePlatform(3);
		search();
		assertEquals(45900, ((Player) results().getItemAtPosition(0)).SelectedPriceObj.MinBin);
		// Position 0 opens the first row's player; the new content's resId argument identifies
		// him.
		results().performItemClick(null, 0, 0);
		idle();
		assertEquals(50100002L, content().getArguments().getLong("resId"));
	}

	@Test
	public void spinnersAreFilledAndLinked() {
		DetailSearchActivity form = openForm(1);
		is("Nation, Argentina, Brazil, England, France, Germany, Italy, Netherlands, Spain", form.nationSpinner);
		is("League, Albion Premier Division, Liga del Sol, Rheinland Liga, Serie Azzurra", form.leagueSpinner);
		is("Level, Bronze, Silver, Gold", form.levelSpinner);
		is("Special cards, No special cards, IF, MOTM, TOTY", form.specialCardTypeSpinner);
		is("All TOTW editions, TOTW #3, TOTW #2, TOTW #1", form.ifEditionSpinner);
		is("Order by, Pace, Shooting, Passing, Dribbling, Defending, Physical, Age, Height, Price", form.specialFilterSpinner);

		// a chosen club stays with its own league and with no league, and goes with another league
		pick(form.teamSpinner, "Atletico Sierra");
		pick(form.leagueSpinner, "Liga del Sol");
		is("Club, Atletico Sierra, Real Costa Verde", form.teamSpinner);
		assertEquals("Atletico Sierra", selected(form.teamSpinner));
		pick(form.leagueSpinner, "League");
		// 9 counts the "Club" placeholder plus every club of all leagues, not only those of one
		// league.
		assertEquals(9, entries(form.teamSpinner).size());
		assertEquals("Atletico Sierra", selected(form.teamSpinner));
		pick(form.leagueSpinner, "Rheinland Liga");
		is("Club, FC Bergheim, SV Lindenau", form.teamSpinner);
		assertEquals("Club", selected(form.teamSpinner));

		// goalkeeper: position follows, order-by list swaps and keeps an entry both lists have
		pick(form.specialFilterSpinner, "Age");
		// Choosing goalkeeper forces the position and swaps the order-by attributes; "Age" stays
		// selected because it is in both lists.
		pick(form.gkSpinner, "Goalkeeper");
		assertEquals("Goalkeeper", selected(form.positionSpinner));
		is("Order by, Diving, Handling, Kicking, Reflexes, Speed, Positioning, Age, Height, Price", form.specialFilterSpinner);
		assertEquals("Age", selected(form.specialFilterSpinner));
		// Switching back restores "Position" and the field-player attributes, seen by "Pace" at
		// index 1 right after the placeholder.
		pick(form.gkSpinner, "Field player");
		assertEquals("Position", selected(form.positionSpinner));
		assertEquals("Pace", entries(form.specialFilterSpinner).get(1));

		// The edition spinner stays hidden until the IF card type is picked.
		assertEquals(View.GONE, form.ifEditionSpinner.getVisibility());
		pick(form.specialCardTypeSpinner, "IF");
		assertEquals(View.VISIBLE, form.ifEditionSpinner.getVisibility());
	}

	@Test
	public void searchBuildsItsBoundsAndReturnsWhenNothingMatches() {
		DetailSearchActivity form = openForm(1);
		pick(form.skillFromSpinner, "2");
		pick(form.weakFootToSpinner, "3");
		pick(form.specialFilterSpinner, "Price");
		// ratingFrom is far beyond the int range and appears nowhere in the SQL below, while the
		// price bounds and the height bound appear as typed.
		String sql = search(R.id.priceMin, "5000", R.id.priceMax, "20000", R.id.ratingFrom, "99999999999", R.id.heightFrom, "180");
		// Skill and weak foot also accept 0, IsGk = 0 comes from the field-player default, the
		// card-type exclusion appears on platform 1, and ordering by Price sorts on MinBin
		// descending, then Ges.
		assertEquals("where plr.IsGk = 0 and prz.MinBin >=5000 and prz.MinBin <=20000 and plr.Height >=180 "
				+ "and (plr.Skill >=2 or plr.Skill = 0) and (plr.Weakfoot <=3 or plr.Weakfoot = 0) "
				+ "and plr.SpecialCardTypeId <> 12 order by prz.MinBin desc, plr.Ges desc", sql);
		// Ferrandi 18,600, Eklund 15,500, O'Connell 6,900 (weak foot 0 passes)
		assertEquals(3, results().getCount());
		// Index 2 is the cheapest of the three, since the rows are ordered by price descending.
		assertEquals("Jamie O'Connell", ((Player) results().getItemAtPosition(2)).DisplaySearchName);
		TextView beside = (TextView) results().getAdapter().getView(0, null, results()).findViewById(R.id.player_specialfilter);
		// For Price, the row's special-filter text is an arrow followed by the order-by name
		// rather than a value.
		assertEquals("<- Price", beside.getText().toString());
		main.onBackPressed();
		idle();

		// no match, twice: each time the message, and the form stays
		for (int i = 0; i < 2; i++) {
			// Reset first, so getTextOfLatestToast can only see the toast of this round's search.
			ShadowToast.reset();
			// null because the form stays in the content slot and its arguments are null.
			assertEquals(null, search(R.id.ratingFrom, "95"));
			assertEquals("No player found", ShadowToast.getTextOfLatestToast());
			assertTrue(content() instanceof DetailSearchActivity);
		}

		// legends only on platform 2: offered there, and the search no longer leaves them out
		form = openForm(2);
		is("Special cards, No special cards, IF, MOTM, LEGEND, TOTY", form.specialCardTypeSpinner);
		// With no fields or spinners set, only the goalkeeper clause remains; the double space
		// sits where platform 1's query had its card-type exclusion.
		assertEquals("where plr.IsGk = 0  order by plr.Ges desc", search());
		main.onBackPressed();
		idle();

		// a work rate of 0 in the data (Daniel Weiß, rated 70) matches every chosen work rate
		pick(form.wrOffenseSpinner, entries(form.wrOffenseSpinner).get(3));
		search(R.id.ratingFrom, "70", R.id.ratingTo, "70");
		// The message is built from the count without changing "players" for one.
		assertEquals("1 players found", ShadowToast.getTextOfLatestToast());
		assertEquals("Daniel Weiß", ((Player) results().getItemAtPosition(0)).DisplaySearchName);
	}
}
