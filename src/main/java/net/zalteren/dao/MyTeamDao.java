/*
 * Keeps the ResourceIds of the MyTeam table. Each change runs in a committed transaction on the
 * database that every DAO shares, and then MyTeamCache is refreshed. isInTeam reads that cache,
 * while getTeamPlayers reads the table again through PlayerDao.
 */
package net.zalteren.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.zalteren.cache.MyTeamCache;
import net.zalteren.model.Player;

public final class MyTeamDao {

	private SQLiteDatabase database;

	private Context context;

	public MyTeamDao(final Context context){

		this.context = context;
		database = PlayerDatabaseHelper.getDatabase(context);
	}

	/**
	 * An id already in MyTeam breaks the table's primary key, so insert returns -1 and adds no
	 * row. The cache refresh runs after endTransaction, so it sees the committed state.
	 */
	public final void addToTeam(long resId){

		database.beginTransaction();
		final ContentValues vals = new ContentValues();
		vals.put("ResourceId", resId);

		database.insert("MyTeam", null, vals);

		database.setTransactionSuccessful();
		database.endTransaction();

		MyTeamCache.refresh(context);
	}

	public final void removeFromTeam(long resId)
	{
		database.beginTransaction();
		database.delete("MyTeam", "ResourceId = " + resId, null);

		database.setTransactionSuccessful();
		database.endTransaction();

		MyTeamCache.refresh(context);
	}

	/**
	 * Answers from the cached list, not the table, so the result is only as current as the last
	 * refresh. Any exception gives false.
	 */
	public final boolean isInTeam(long resId){

		boolean found = false;
		try
		{
			final ArrayList<Player> ps = MyTeamCache.getPlayers(context);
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

	public final ArrayList<Player> getTeamPlayers(){

		final PlayerDao pdao = new PlayerDao(context);
		return pdao.getMyTeamPlayers();
	}
}
