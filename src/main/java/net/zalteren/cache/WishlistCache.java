package net.zalteren.cache;

import android.content.Context;

import java.util.ArrayList;

import net.zalteren.dao.WishlistDao;
import net.zalteren.model.Player;

/**
 * The players of the wishlist, read from the database on first use and again on each refresh.
 */
public final class WishlistCache {

	private static ArrayList<Player> players = null;

	public static synchronized ArrayList<Player> getPlayers(Context context) {
		if (players == null) {
			refresh(context);
		}
		return players;
	}

	/**
	 * Called by WishlistDao after every change of the table.
	 */
	public static synchronized void refresh(Context context) {
		players = new WishlistDao(context).getWishlistPlayers();
	}
}
