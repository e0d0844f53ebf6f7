/*
 * Robolectric tests of the welcome screen inside the main screen: player search by name, the
 * drop-down suggestions, the current edition list and the dialogs shown at start. Each search test
 * chooses a platform, imports the stub data and builds the main screen, then drives the search
 * field and lists through their views and reads the rows back as resource id and price pairs. The
 * player a tap opens is read from the fragment tagged mContent. The startup dialog checks build a
 * fresh main screen for each step against settings changed in between, remembering the last dialog
 * so an old one is not taken for a new one.
 */
package net.zalteren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Locale;

import net.zalteren.AppTestBase;
import net.zalteren.R;
import net.zalteren.dao.PlayerDatabaseHelper;
import net.zalteren.model.Player;
import net.zalteren.settings.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WelcomeContentFragmentTest extends AppTestBase {

	/**
	 * Set by start; the helpers read the search field and lists from this activity.
	 */
	private MainContainerActivity activity;
	private AutoCompleteTextView field;

	/**
	 * Returns the controller so a test can pause and resume the same screen later.
	 */
	private ActivityController<MainContainerActivity> start(int platform) {
		choosePlatform(platform);
		importAll();
		ActivityController<MainContainerActivity> c = Robolectric.buildActivity(MainContainerActivity.class).setup();
		activity = c.get();
		field = (AutoCompleteTextView) activity.findViewById(R.id.actv_playersearch);
		return c;
	}

	/** Types into the field, presses enter and gives the rows as "rating:price" by ResourceId. */
	private String search(String text) {
		field.setText(text);
		// A single enter key-down runs the search, and the rows are read right after it with no
		// idle in between.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		return rows(R.id.lsv_searchresult);
	}

	private String rows(int listId) {
		// Each row must be a Player with a selected price; an empty list gives an empty string
		// once the trailing space is trimmed.
		ListAdapter a = ((ListView) activity.findViewById(listId)).getAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			Player p = (Player) a.getItem(i);
			s.append(p.ResourceId).append(':').append(p.SelectedPriceObj.MinBin).append(' ');
		}
		return s.toString().trim();
	}

	private String suggestions() {
		ListAdapter a = field.getAdapter();
		StringBuilder s = new StringBuilder();
		// A field with no adapter yet gives an empty string; every suggestion ends with a
		// semicolon.
		for (int i = 0; a != null && i < a.getCount(); i++)
			s.append(a.getItem(i)).append(';');
		return s.toString();
	}

	private long shownPlayer() {
		// Pending transactions run first so the opened player page is in place; a page of another
		// kind fails the cast.
		idle();
		return ((PlayerDisplayActivity) activity.getSupportFragmentManager().findFragmentByTag("mContent"))
				.getArguments().getLong("resId");
	}

	@Test
	public void nameSearchListsBestFirstAndOpensTheTappedPlayer() {
		start(1);
		// The three matches come in the order the screen gives them, here by falling price: 36050,
		// 31700, 25650.
		assertEquals("50100002:36050 50100001:31700 100016:25650", search("peral"));
		assertEquals("3 players found", ShadowToast.getTextOfLatestToast());
		// in a Turkish locale "i" upper-cases to a dotted capital that no stored name holds
		Locale locale = Locale.getDefault();
		Locale.setDefault(new Locale("tr"));
		try {
			assertEquals("50100002:36050 50100001:31700 100016:25650", search("nicol"));
		} finally {
			// The default locale is restored even if the assertion fails, so later tests do not
			// run in Turkish.
			Locale.setDefault(locale);
		}
		((ListView) activity.findViewById(R.id.lsv_searchresult)).performItemClick(null, 1, 1);
		assertEquals(50100001L, shownPlayer());
	}

	@Test
	public void suggestionsFromThreeLettersAnywhereInNameOrCleanName() {
		start(1);
		// Two letters are too few, so no suggestions are fetched.
		field.setText("mu");
		assertEquals("", suggestions());
		// "mull" is only in the CleanName of Jonas Müllner; "alta" is inside the name
		field.setText("mull");
		// A name is listed once per matching row, so a player with three cards appears three times
		// below.
		assertEquals("Jonas Müllner;Jonas Müllner;", suggestions());
		field.setText("alta");
		assertEquals("Nicolás Peralta;Nicolás Peralta;Nicolás Peralta;", suggestions());
		// the drop-down's filter keeps every name the database gave
		((Filterable) field.getAdapter()).getFilter().filter("alta");
		idle();
		assertEquals(3, field.getAdapter().getCount());
		// a name no player has leaves no earlier suggestion
		field.setText("zzz");
		assertEquals("", suggestions());
		// a picked suggestion opens that player and empties the field
		field.setText("Mats Kessler");
		field.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertEquals(100006L, shownPlayer());
		assertEquals("", field.getText().toString());
	}

	@Test
	public void noMatchListsNothingAndIsNotRunAgain() {
		start(1);
		// A search that finds players runs first, so the empty result must replace the earlier
		// rows instead of keeping them.
		search("olme");
		assertEquals("", search("xyz"));
		assertEquals("No player found", ShadowToast.getTextOfLatestToast());
		// Once the search has missed, nothing is left pending to run again.
		assertNull(WelcomeContentFragment.pendingSearch);
	}

	@Test
	public void legendsOnlyOnPlatformTwoAndPricesOfTheChosenPlatform() {
		ActivityController<MainContainerActivity> c = start(1);
		// On platform 1 only one card matches; on platform 2 a legend card appears and the shared
		// card shows that platform's price, 21150 instead of 18600.
		assertEquals("100004:18600", search("ferr"));
		// the platform changed in the settings, then back to the same screen
		choosePlatform(2);
		// The same screen paused and resumed picks up the new platform; no new activity is built.
		c.pause().resume();
		assertEquals("50100006:33650 100004:21150", search("ferr"));
	}

	@Test
	public void currentEditionButtonListsIfCardsOfTheStoredEdition() {
		start(1);
		// Edition 2 is stored before the tap, and the list then shows that edition's cards with
		// their prices.
		new AppSettings(context).setTotwEdition(2);
		activity.findViewById(R.id.btn_currenttotw).performClick();
		idle();
		assertEquals("50100001:31700 50100004:23800", rows(R.id.playerslsv));
	}

	/**
	 * The dialog seen by the previous startupDialog call, so a latest dialog that has not changed
	 * counts as none.
	 */
	private AlertDialog last;

	/**
	 * Builds a fresh main screen and gives the title of a newly shown dialog, or null when none is
	 * new or the latest is already closed.
	 */
	private String startupDialog() {
		Robolectric.buildActivity(MainContainerActivity.class).setup();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String title = d == null || d == last || !d.isShowing() ? null : shadowOf(d).getTitle().toString();
		last = d;
		return title;
	}

	private void press(int button) {
		// Uses the dialog remembered in last, then runs pending tasks so the button's effect is
		// visible.
		last.getButton(button).performClick();
		idle();
	}

	@Test
	public void startupDialogsAndTheirButtons() {
		choosePlatform(1);
		AppSettings settings = new AppSettings(context);
		// Ten launches reach the rating reminder, yet with an empty database the no-data question
		// shows instead.
		for (int i = 0; i < 10; i++)
			settings.registerLaunch();
		assertEquals("No player data", startupDialog());
		// Yes on that question leads to a second dialog for reimporting the database.
		press(DialogInterface.BUTTON_POSITIVE);
		last = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reimport DB", shadowOf(last).getTitle().toString());

		// One bare player row is enough for the database to count as filled.
		PlayerDatabaseHelper.getDatabase(context).execSQL("insert into Player(ResourceId) values (1)");
		// A stored version of 16 brings the new-version notice; with 15 it does not, and the
		// rating question shows instead.
		settings.setVersionNumber(16);
		assertEquals("New app version", startupDialog());
		settings.setVersionNumber(15);
		assertEquals("Do you like the app?", startupDialog());
		// "Later" starts the count again, so the next reminder is 10 starts away
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, settings.getStartCount());
		assertNull(startupDialog());
		for (int i = 0; i < 10; i++)
			settings.registerLaunch();
		// With the reminder preference off, even ten more launches bring no dialog.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("reminder", false).commit();
		assertNull(startupDialog());
	}
}
