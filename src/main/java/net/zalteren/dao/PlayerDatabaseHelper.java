/*
 * Opens one writable SQLite database for the whole process and defines its four tables. The first
 * getDatabase call creates the helper and the database, and later calls return the same handle.
 * Every DAO therefore shares one connection and its transactions.
 */
package net.zalteren.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class PlayerDatabaseHelper extends SQLiteOpenHelper {

	private static PlayerDatabaseHelper instance = null;
	private static SQLiteDatabase db = null;
	
	/**
	 * Synchronized so that two first calls cannot build two helpers. The context passed in later
	 * calls is ignored.
	 */
	public synchronized static SQLiteDatabase getDatabase(final Context context){
		if(instance == null){
			instance = new PlayerDatabaseHelper(context);
			db = instance.getWritableDatabase();
		}
		return db;
	}

	private PlayerDatabaseHelper(final Context context) {
		super(context, "player1.db", null, 62);
	}

	@Override
	public final void onCreate(final SQLiteDatabase database) {

		try
		{
			// The composite key allows one price row per player and platform, so PlayerDao's
			// platform-filtered join matches at most one price per player.
			database.execSQL("create table Price (ResourceId long, PlatformId int, MinBin int, SkCnt int, LastUpdate long, Min3Sk text, PriceRangeFrom int, PriceRangeTo int, PRIMARY KEY (ResourceId, PlatformId));");
		}
		catch (Exception exc)
		{
			Log.w("TableCreator", "Skip Create Price table. Already exists");
		}

		try
		{
			database.execSQL("create table Player(ResourceId long primary key, DisplaySearchName text, IsSpecial int, Ges integer, Attr1 integer, Attr2 integer, Attr3 integer, Attr4 integer, Attr5 integer, Attr6 integer, LeagueId integer, ClubId integer, NationId integer, PreferredFoot text, PreferredPosition text, IsGk int, CardtypeId int, ZonePosition text, CleanName text, IsIf integer, Height integer, WeakFoot integer, WrOff integer, WrDef integer, Skill integer, EditionId integer,IsProPlayer integer,BaseId integer,OtherVersions integer,Birthday long,SpecialCardTypeId int,EncryptedId text);");
		}
		catch (Exception exc)
		{
			Log.w("TableCreator", "Skip Create Player table. Already exists");
		}

		try
		{
			// These two use if not exists, so unlike Price and Player they do not throw when the
			// table is already there.
			database.execSQL("create table if not exists MyTeam (ResourceId long primary key);");
		}
		catch (Exception exc)
		{
			Log.w("TableCreator", "Skip Create MyTeam table. Already exists");
		}

		try
		{
			database.execSQL("create table if not exists Wishlist (ResourceId long primary key);");
		}
		catch (Exception exc)
		{
			Log.w("TableCreator", "Skip Create Wishlist table. Already exists");
		}
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {

		// Only Price is dropped, so Player, MyTeam and Wishlist keep their rows. onCreate then
		// rebuilds Price, while the Player create throws on the existing table and is logged and
		// skipped.
		database.execSQL("DROP TABLE IF EXISTS Price");

		onCreate(database);
	}
}
