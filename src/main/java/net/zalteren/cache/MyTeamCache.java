package net.zalteren.cache;

import android.content.Context;

import java.util.ArrayList;

import net.zalteren.dao.MyTeamDao;
import net.zalteren.model.Player;

/**
 * The players of MyTeam, read from the database on first use, on each refresh and on
 * each load.
 */
public final class MyTeamCache {

	/**
	 * Shared by every screen. Null means not read yet.
	 */
	private static ArrayList<Player> players = null;

	/**
	 * Returns the shared list itself, not a copy.
	 */
	public static synchronized ArrayList<Player> getPlayers(Context context) {
		if (players == null) {
			refresh(context);
		}
		return players;
	}

	/**
	 * Reads the list from the database again and returns it; the list screen calls it on each
	 * resume, so the prices are those of the platform chosen now.
	 */
	public static synchronized ArrayList<Player> load(Context context) {
		refresh(context);
		return players;
	}

	/**
	 * Called by MyTeamDao after every change of the table.
	 */
	public static synchronized void refresh(Context context) {
		// A new list replaces the field, so lists handed out before keep their old rows.
		players = new MyTeamDao(context).getTeamPlayers();
	}
}
