/*
 * Checks the player detail fragment: the texts it shows for a field player and a goalkeeper, its
 * version spinner, its price block and links, and the options menu that adds to or removes from
 * the team and the wishlist. open creates the main activity once and puts a PlayerDisplayActivity
 * for a resId into it. read then walks the view tree depth-first, collecting every TextView's text
 * into shown and keeping one view in clickable. menu builds a fresh options menu through the
 * activity's panel callbacks, so each call sees the visibility the current content sets.
 */
package net.zalteren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.*;

import net.zalteren.AppTestBase;
import net.zalteren.R;
import net.zalteren.dao.MyTeamDao;
import net.zalteren.settings.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayerDisplayActivityTest extends AppTestBase {

	/**
	 * resIds of one player and of his other version; the second is the one the version spinner
	 * opens.
	 */
	private static final long PERALTA = 100016, PERALTA_IF3 = 50100002;
	/**
	 * Created on the first open and reused, so later opens switch content in the same activity.
	 */
	private MainContainerActivity main;
	/**
	 * Texts from the last read, each followed by "|", in tree order; assertions match runs of
	 * them.
	 */
	private String shown;
	/**
	 * The last TextView whose text equals the searched one or, with an empty search, the first
	 * clickable ImageView.
	 */
	private View clickable;

	private Fragment open(long resId) {
		if (main == null)
			main = Robolectric.setupActivity(MainContainerActivity.class);
		Fragment fragment = new PlayerDisplayActivity();
		Bundle args = new Bundle();
		args.putLong("resId", resId);
		fragment.setArguments(args);
		main.switchContent(fragment);
		idle();
		// Reading with an empty text leaves the first clickable image in clickable, which the
		// first test taps.
		read(fragment, "");
		return fragment;
	}

	/** Keeps the fragment's texts in shown ("|" after each); returns the view showing text (else a work-rate icon). */
	private View read(Fragment f, String text) {
		shown = "";
		clickable = null;
		walk(f.getView(), text);
		return clickable;
	}

	private void walk(View v, String text) {
		if (v instanceof TextView) {
			shown += ((TextView) v).getText() + "|";
			// A later match overwrites an earlier one, so the last view with that text is kept.
			if (!text.isEmpty() && ((TextView) v).getText().toString().equals(text))
				clickable = v;
		} else if (v instanceof ImageView && v.hasOnClickListeners() && clickable == null && text.isEmpty())
			clickable = v;
		// Children are visited after the view itself, so shown lists each parent's text before its
		// children's.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			walk(((ViewGroup) v).getChildAt(i), text);
	}

	private Fragment content() {
		return main.getSupportFragmentManager().findFragmentByTag("mContent");
	}

	/** The visible options-menu titles; selects the item with the given id first (0: none). */
	private String menu(int select) {
		// The PopupMenu only supplies an empty Menu; the activity's create and prepare callbacks
		// fill it and set each item's visibility.
		Menu menu = new PopupMenu(main, main.getWindow().getDecorView()).getMenu();
		main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		main.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		if (select != 0) {
			// After selecting, the menu is rebuilt and its titles returned, so the result shows
			// the state after the action.
			main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(select));
			idle();
			return menu(0);
		}
		String titles = "";
		for (int i = 0; i < menu.size(); i++)
			titles += menu.getItem(i).isVisible() ? menu.getItem(i).getTitle() + "|" : "";
		return titles;
	}

	@Test
	public void goldPlayerShowsDetailsAndOpensAnotherVersion() {
		choosePlatform(1);
		importAll();
		PlayerDisplayActivity player = (PlayerDisplayActivity) open(PERALTA);
		// shown is the assertion message, so a failure prints everything the screen held.
		assertTrue(shown, shown.startsWith("Other versions (2)|Nicolás Peralta|Nation: |Argentina|Liga del Sol|Real Costa Verde|"
				+ "Position:|Attack / ST|Age: |"));
		assertTrue(shown, shown.contains("|Pace 84|Dribbling 83|"));
		assertTrue(shown, shown.contains("|Cheapest auction (PlayStation)|25,650 Coins|"));
		assertTrue(shown, shown.contains("|Only in the Pro version|19 auctions|Lowest buy now price: 25650, 25700, 25750|"));
		// clickable is the first clickable image from open's read; its toast names the offensive
		// work rate.
		clickable.performClick();
		assertEquals("Offensive work rate", ShadowToast.getTextOfLatestToast());

		assertEquals("Nicolás Peralta TOTW 3", player.versionAdapter.getContainer(1).Value);
		// Selecting entry 1 replaces the content with the other version's fragment, whose resId is
		// then checked.
		player.versionSpinner.setSelection(1);
		idle();
		assertEquals(PERALTA_IF3, content().getArguments().getLong("resId"));
		read(content(), "");
		assertTrue(shown, shown.startsWith("Other versions (2)|Nicolás Peralta|TOTW 3|Nation: |"));
	}

	@Test
	public void priceBlockAndItsLinksFollowPlatformAndPurchase() {
		importAll();
		// No platform is chosen yet, so the price block has no price and its auction link carries
		// platform=0.
		open(100003);
		assertTrue(shown, shown.contains("|Diving 64|Reflexes 66|"));
		assertTrue(shown, shown.contains("|Cheapest auction ()|No price available|Live price|No platform chosen."));
		// read returns the "No price available" view; clicking it opens a content fragment whose
		// url argument is checked.
		read(content(), "No price available").performClick();
		idle();
		assertTrue(content().getArguments().getString("url").contains("AuctionInfo?platform=0&"));

		choosePlatform(1);
		new AppSettings(context).setPro(true);
		importAll();
		open(100001);
		// A pro user with a platform sees a price range and an auction count instead of the single
		// cheapest auction.
		assertTrue(shown, shown.contains("|Price range|12,200 to 50,850|4 auctions|"));
		assertTrue(shown, !shown.contains("No platform chosen"));

		new AppSettings(context).setPro(false);
		open(PERALTA);
		while (shadowOf(main).getNextStartedActivity() != null)
			; // the settings opened at start without a platform
		// read with a text also sets clickable to the In-Game Stats view, so the second click taps
		// it again: negative starts nothing, positive starts BillingActivity.
		read(content(), "In-Game Stats").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		clickable.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(BillingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuItemsFollowTeamAndWishlistMembership() {
		choosePlatform(1);
		importAll();
		open(PERALTA);
		String none = "Settings|Report a data error|LiveDB|Add to my team|Add to wishlist|";
		assertEquals(none, menu(0));
		// Adding to the team swaps that item for remove; the wishlist item stays add until its own
		// action.
		assertEquals("Settings|Report a data error|LiveDB|Remove from my team|Add to wishlist|", menu(R.id.menu_myteam_add));
		assertEquals("Player added to your team", ShadowToast.getTextOfLatestToast());
		menu(R.id.menu_wishlist_add);
		assertEquals("Player added to your wishlist", ShadowToast.getTextOfLatestToast());

		open(PERALTA_IF3);
		// The other version has its own membership, so its menu shows both adds although the first
		// version was added.
		assertEquals(none, menu(0));
		open(PERALTA);
		assertEquals("Settings|Report a data error|LiveDB|Remove from my team|Remove from wishlist|", menu(0));
		menu(R.id.menu_myteam_remove);
		assertEquals("Player removed from your team", ShadowToast.getTextOfLatestToast());
		assertEquals(none, menu(R.id.menu_wishlist_remove));
		assertEquals("Player removed from your wishlist", ShadowToast.getTextOfLatestToast());
		assertTrue(!new MyTeamDao(context).isInTeam(PERALTA));

		menu(R.id.menu_sendplayererror);
		Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" Playererror] Nicolás Peralta"));
		// The body must have a line with the price age in whole days; (?s) lets .* cross the
		// newlines around it.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).matches("(?s).*\nPrice age: \\d+ days\n.*"));
	}
}
