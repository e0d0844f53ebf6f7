/*
 * Keeps the ResourceIds of the Wishlist table. Each write runs in a committed transaction on the
 * shared database, and then WishlistCache is refreshed. isInWishlist scans only that cache, so the
 * refresh is what makes a change visible to it.
 */
package net.zalteren.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.zalteren.cache.WishlistCache;
import net.zalteren.model.Player;

public final class WishlistDao {

	private SQLiteDatabase database;

	private Context context;

	public WishlistDao(final Context context){

		this.context = context;
		database = PlayerDatabaseHelper.getDatabase(context);
	}

	/**
	 * A ResourceId already in the list breaks the Wishlist primary key, so insert returns -1 and
	 * the row count does not change.
	 */
	public final void addToWishlist(long resId){

		database.beginTransaction();
		final ContentValues vals = new ContentValues();
		vals.put("ResourceId", resId);

		database.insert("Wishlist", null, vals);

		database.setTransactionSuccessful();
		database.endTransaction();

		WishlistCache.refresh(context);
	}

	public final void removeFromWishlist(long resId)
	{
		database.beginTransaction();
		database.delete("Wishlist", "ResourceId = " + resId, null);

		database.setTransactionSuccessful();
		database.endTransaction();

		WishlistCache.refresh(context);
	}

	/**
	 * Reads the cache, not the table, and treats any exception as not found.
	 */
	public final boolean isInWishlist(long resId){

		boolean found = false;
		try
		{
			final ArrayList<Player> ps = WishlistCache.getPlayers(context);
			for (final Player p : ps){

				if(p.ResourceId == resId){
					found = true;
					break;
				}
			}
		}
		catch(Exception e)
		{
			found =false;
		}
		return found;
	}

	/**
	 * Builds a new PlayerDao on each call, so the join uses the platform the settings hold at that
	 * moment.
	 */
	public final ArrayList<Player> getWishlistPlayers(){

		final PlayerDao pdao = new PlayerDao(context);
		return pdao.getWishlistPlayers();
	}
}
