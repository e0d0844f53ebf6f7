/*
 * Checks the my team and wishlist screens against the player screen's menu actions and the DAOs
 * behind them. open picks a side-menu entry. shown reduces the screen to one string, the summary
 * followed by each row's ResourceId, so one assertEquals covers the count, the value and the
 * order. onPlayer puts a PlayerDisplayActivity for a resId into the content and clicks an
 * options-menu item there, which adds or removes players as a user would.
 */
package net.zalteren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.zalteren.AppTestBase;
import net.zalteren.R;
import net.zalteren.cache.MyTeamCache;
import net.zalteren.cache.WishlistCache;
import net.zalteren.constants.MenuIds;
import net.zalteren.dao.MyTeamDao;
import net.zalteren.dao.WishlistDao;
import net.zalteren.model.Player;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyTeamFragmentTest extends AppTestBase {

	/**
	 * Set by start and used by every helper, so a test must call start before open or onPlayer.
	 */
	private MainContainerActivity activity;

	private void start() {
		choosePlatform(1);
		importAll();
		activity = Robolectric.setupActivity(MainContainerActivity.class);
	}

	/** The side-menu entry, then the summary and the rows' ResourceIds. */
	private String open(int entry) {
		activity.b();
		tapMenu(activity, entry);
		return shown();
	}

	private String shown() {
		// Idles first, so the list reflects any change made just before, such as a removal
		// followed by back.
		idle();
		StringBuilder s = new StringBuilder(((TextView) activity.findViewById(R.id.myteam_summary)).getText());
		ListAdapter rows = ((ListView) activity.findViewById(R.id.myteam_lsv)).getAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			s.append(' ').append(((Player) rows.getItem(i)).ResourceId);
		return s.toString();
	}

	/** Opens the player's screen and picks the options-menu item there. */
	private void onPlayer(long resId, int item) {
		Bundle args = new Bundle();
		args.putLong("resId", resId);
		PlayerDisplayActivity screen = new PlayerDisplayActivity();
		screen.setArguments(args);
		activity.switchContent(screen);
		idle();
		shadowOf(activity).clickMenuItem(item);
	}

	@Test
	public void teamAndWishlistFilledFromPlayerScreens() {
		start();
		assertTrue(open(MenuIds.MY_TEAM).startsWith("Your team is empty"));
		onPlayer(100016, R.id.menu_myteam_add);
		onPlayer(50100003, R.id.menu_myteam_add);
		onPlayer(100006, R.id.menu_wishlist_add);
		// Totals are sums of platform 1 prices: the team's 53,250 is 25,650 for 100016 plus 27,600
		// for 50100003, as the 25,650 left after the removal shows.
		assertEquals("Players: 1\nTeam value: 4,250 Coins 100006", open(MenuIds.WISHLIST));
		assertEquals("Players: 2\nTeam value: 53,250 Coins 50100003 100016", open(MenuIds.MY_TEAM));
		// a tapped row opens that player; removed there, he is gone from the list shown again
		((ListView) activity.findViewById(R.id.myteam_lsv)).performItemClick(null, 0, 0);
		idle();
		shadowOf(activity).clickMenuItem(R.id.menu_myteam_remove);
		activity.onBackPressed();
		// After the remove and back, the list is read again without reopening, and only 100016 is
		// left.
		assertEquals("Players: 1\nTeam value: 25,650 Coins 100016", shown());
		// another platform chosen in the settings: both lists show its prices
		choosePlatform(2);
		assertEquals("Players: 1\nTeam value: 29,150 Coins 100016", open(MenuIds.MY_TEAM));
		assertEquals("Players: 1\nTeam value: 4,850 Coins 100006", open(MenuIds.WISHLIST));
	}

	@Test
	public void totalCountsAPlayerWithoutPriceAsNothing() {
		start();
		assertTrue(open(MenuIds.WISHLIST).startsWith("Your wishlist is empty"));
		// the legend has no price on platform 1
		new MyTeamDao(context).addToTeam(50100006);
		new MyTeamDao(context).addToTeam(100006);
		// The total is 4,250, the priced player alone, and the unpriced player is still listed.
		assertEquals("Players: 2\nTeam value: 4,250 Coins 50100006 100006", open(MenuIds.MY_TEAM));
	}

	@Test
	public void cachesFollowEveryChangeAndADoubleAddKeepsOne() {
		choosePlatform(1);
		importAll();
		MyTeamDao team = new MyTeamDao(context);
		WishlistDao wishlist = new WishlistDao(context);
		assertFalse(team.isInTeam(100001));
		team.addToTeam(100001);
		// The second add of the same id still leaves one team entry, as the cache size of 1 shows.
		team.addToTeam(100001);
		wishlist.addToWishlist(100002);
		assertEquals(1, MyTeamCache.getPlayers(context).size());
		assertTrue(team.isInTeam(100001));
		assertFalse(team.isInTeam(100002));
		assertTrue(wishlist.isInWishlist(100002));
		assertFalse(wishlist.isInWishlist(100001));
		team.removeFromTeam(100001);
		wishlist.removeFromWishlist(100002);
		// The sum of both sizes is 0 only if each cache emptied after its own remove.
		assertEquals(0, MyTeamCache.getPlayers(context).size() + WishlistCache.getPlayers(context).size());
		assertFalse(team.isInTeam(100001) || wishlist.isInWishlist(100002));
	}
}
