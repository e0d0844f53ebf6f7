/*
 * Reads and writes players and their prices in the shared SQLite database. Every player read
 * starts from baseQuery, a Player-to-Price left join whose join condition the constructor narrows
 * to the platform in AppSettings, and cursorToPlayers maps its fixed column order into Player
 * objects. Inserts need the matching init method first, and a bulk load wraps them in
 * beginTransaction, setTransactionSuccessful and endTransaction. Most read methods catch failures
 * and return an empty list, zero or null.
 */
package net.zalteren.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import net.zalteren.constants.CardVersion;
import net.zalteren.settings.AppSettings;
import net.zalteren.model.Player;
import net.zalteren.model.Price;

public final class PlayerDao {

	private SQLiteDatabase database = null;
	private int platformId = 0;
	private DatabaseUtils.InsertHelper insertPlayerHelper;
	private DatabaseUtils.InsertHelper insertPriceHelper;
	/**
	 * The column order here fixes the indexes 0 to 37 that cursorToPlayers reads, so adding or
	 * moving a column means changing both. The string ends inside the ON clause with a space, so
	 * text appended to it can add join conditions, further joins or a where clause.
	 */
	private String baseQuery = "SELECT " + "plr.ResourceId, " + "plr.DisplaySearchName, " + "plr.IsSpecial, "
			+ "plr.Ges, " + "plr.Attr1, " + "plr.Attr2, " + "plr.Attr3, " + "plr.Attr4, " + "plr.Attr5, "
			+ "plr.Attr6, " + "plr.LeagueId, " + "plr.ClubId, " + "plr.NationId, " + "plr.PreferredFoot, "
			+ "plr.PreferredPosition, " + "plr.IsGk, " + "plr.CardtypeId, " + "plr.ZonePosition, " + "plr.IsIf, "
			+ "plr.Height, " + "plr.WeakFoot, " + "plr.WrOff, " + "plr.WrDef, " + "plr.Skill, " + "plr.EditionId, "
			+ "plr.IsProPlayer, " + "plr.BaseId, " + "plr.OtherVersions, " + "plr.Birthday, "
			+ "plr.SpecialCardTypeId, " + "plr.EncryptedId, " + "prz.MinBin, " + "prz.PlatformId, " + "prz.SkCnt, "
			+ "prz.LastUpdate, " + "prz.Min3Sk, " + "prz.PriceRangeFrom, " + "prz.PriceRangeTo " + ""
			+ "FROM Player plr " + "LEFT OUTER JOIN Price prz ON plr.ResourceId = prz.ResourceId ";

	private Context context;

	public PlayerDao(final Context context) {

		this.context = context;
		database = PlayerDatabaseHelper.getDatabase(this.context);

		AppSettings settings = new AppSettings(context);

		// The platform is read once, so a settings change needs a new PlayerDao. Because the
		// filter sits in the ON clause and not in a WHERE, a player with no price on this platform
		// still comes back, with empty price columns.
		platformId = settings.getPlatformId();

		// extends the join condition so only prices of the configured platform are joined
		baseQuery += " AND prz.PlatformId = " + platformId + " ";
	}

	/**
	 * Between this call and endTransaction, writes on the shared database commit only if
	 * setTransactionSuccessful is called. Otherwise endTransaction rolls them back.
	 */
	public final void beginTransaction() {
		database.beginTransaction();
	}

	public final void endTransaction() {

		if (database != null && database.isOpen())
			database.endTransaction();
	}

	public final void setTransactionSuccessful() {

		if (database != null && database.isOpen())
			database.setTransactionSuccessful();
	}

	/**
	 * initPlayerInsertHelper must run first. With no helper, the null dereference is caught and
	 * logged and the player is skipped. The helper returned by SetValuesForInsert replaces the
	 * field and is then executed.
	 */
	public final void insertPlayer(Player player) {

		try {
			insertPlayerHelper.prepareForInsert();
			insertPlayerHelper = player.SetValuesForInsert(insertPlayerHelper);
			insertPlayerHelper.execute();
		} catch (Exception e) {
			Log.w("error insert plr", e.getMessage());
		}
	}

	/**
	 * Same sequence for prices. Any exception is logged with the price's ResourceId and
	 * PlatformId, and that row is skipped.
	 */
	public final void insertPrice(Price price) {

		try {
			insertPriceHelper.prepareForInsert();

			insertPriceHelper = price.SetValuesForInsert(insertPriceHelper);

			insertPriceHelper.execute();
		}
		catch (Exception exc)
		{
			Log.e("customInsertHelper", String.valueOf(price.ResourceId) + " " + price.PlatformId);
		}
	}

	/**
	 * Collects each distinct positive SpecialCardTypeId in cursor order. Any failure gives an
	 * empty list.
	 */
	public final ArrayList<Integer> getSpecialCardTypeIds()
	{
		ArrayList<Integer> ttids = new ArrayList<Integer>();


		try
		{
			final String sql = "Select DISTINCT plr.SpecialCardTypeId from Player as plr where plr.SpecialCardTypeId is not null and plr.SpecialCardTypeId > 0";

			final Cursor cur = database.rawQuery(sql, null);

			if(cur.getCount() > 0){
				cur.moveToFirst();
				while (cur.isAfterLast() == false)
				{
					ttids.add(cur.getInt(0));
					cur.moveToNext();
				}
			}
			cur.close();
		}
		catch (Exception exc)
		{
			ttids = new ArrayList<Integer>();
		}
		return ttids;
	}

	public final long getResourceIdByName(final String dispName)
	{
		long result = 0;

		try
		{
			// Doubles single quotes so the name stays inside the SQL literal: O'Neil becomes
			// 'O''Neil'. A null name throws here, inside the try, and gives 0.
			final String corrName = dispName.replace("'", "''");

			final String sql = "Select plr.ResourceId from Player as plr where plr.DisplaySearchName = '" + corrName + "'";

			final Cursor cur = database.rawQuery(sql, null);

			// With several matches only the cursor's first row is used. No match leaves the result
			// at 0.
			if(cur.getCount() > 0){
				cur.moveToFirst();
				result = cur.getLong(0);
			}
			cur.close();
		}
		catch (Exception exc)
		{
			result = 0;
		}
		return result;
	}

	public final ArrayList<Player> getMyTeamPlayers()
	{
		ArrayList<Player> retVal = new ArrayList<Player>();

		try
		{
			// The appended INNER JOIN keeps only players listed in MyTeam. If getPlayersBySql
			// returns null, the loop throws and the catch turns that into an empty list.
			final Player[] ar = getPlayersBySql("INNER JOIN MyTeam m ON m.ResourceId = plr.ResourceId order by plr.Ges desc");

			retVal = new ArrayList<Player>();

			for (final Player p : ar){
				retVal.add(p);
			}
		}
		catch (Exception exc)
		{
			retVal = new ArrayList<Player>();
		}
		return retVal;
	}

	public final ArrayList<Player> getWishlistPlayers()
	{
		ArrayList<Player> retVal = new ArrayList<Player>();

		try
		{
			final Player[] ar = getPlayersBySql("INNER JOIN Wishlist m ON m.ResourceId = plr.ResourceId order by plr.Ges desc");

			retVal = new ArrayList<Player>();

			for (final Player p : ar){
				retVal.add(p);
			}
		}
		catch (Exception exc)
		{
			retVal = new ArrayList<Player>();
		}

		return retVal;
	}

	public final ArrayList<Player> searchPlayersByName(final String dname) {

		// This runs outside the try, so a null dname throws to the caller. Single quotes are
		// doubled and double quotes, semicolons and slashes are removed: O'Neil/Jr becomes
		// O''NeilJr.
		final String searchName = dname.replace("'", "''").replace("\"", "").replace(";", "").replace("/", "");

		Player[] plrs = new Player[0];
		
		try
		{
			AppSettings settings = new AppSettings(context);

			String legendSpecificClause = "";

			// On platform 2 legend cards stay in the results. On any other platform, rows whose
			// SpecialCardTypeId equals the legend code are left out.
			if(settings.getPlatformId() != 2)
			{
				legendSpecificClause = "AND plr.SpecialCardTypeId <> " + CardVersion.LEGEND.getCode();
			}

			// The search term is matched by LIKE, which ignores case, anywhere in DisplaySearchName
			// or CleanName, at most 100 rows, best Ges first.
			final String sql = baseQuery + " where (UPPER(plr.DisplaySearchName) like '%" + searchName + "%' OR UPPER(plr.CleanName) like '%" + searchName + "%') " + legendSpecificClause + " order by plr.Ges desc LIMIT 100";

			final Cursor cur = database.rawQuery(sql, null);

			plrs = cursorToPlayers(cur);
			cur.close();
		}
		catch (Exception exc)
		{
			Log.w("PlayerDao.GetPlayerByDisplayName()", exc.getMessage());
		}

		final ArrayList<Player> ps = new ArrayList<Player>();
		// If the query threw, plrs is still empty here and the list is empty.
		for (final Player p : plrs) {
			ps.add(p);
		}

		return ps;
	}

	/**
	 * The cursor's columns must follow baseQuery's order. The array is sized from getCount, so an
	 * empty cursor fails moveToFirst, skips the loop and gives an empty array.
	 */
	private static Player[] cursorToPlayers(final Cursor cur) {

		final Player[] plrs = new Player[cur.getCount()];

		cur.moveToFirst();
		int k = 0;

		while (cur.isAfterLast() == false) {

			Player plr = new Player();

			plr.ResourceId = cur.getLong(0);
			plr.DisplaySearchName = cur.getString(1);
			plr.IsSpecial = cur.getInt(2);
			plr.Ges = cur.getInt(3);

			plr.Attr1 = cur.getInt(4);
			plr.Attr2 = cur.getInt(5);
			plr.Attr3 = cur.getInt(6);
			plr.Attr4 = cur.getInt(7);
			plr.Attr5 = cur.getInt(8);
			plr.Attr6 = cur.getInt(9);
			plr.LeagueId = cur.getInt(10);
			plr.ClubId = cur.getInt(11);
			plr.NationId = cur.getInt(12);
			plr.PreferredFoot = cur.getString(13);
			plr.PreferredPosition = cur.getString(14);
			plr.IsGk = cur.getInt(15);
			plr.CardtypeId = cur.getInt(16);
			plr.ZonePosition = cur.getString(17);
			plr.IsIf = cur.getInt(18);
			plr.Height = cur.getInt(19);
			
			plr.WeakFoot = cur.getInt(20);
			plr.WrOff = cur.getInt(21);
			plr.WrDef = cur.getInt(22);
			plr.Skill = cur.getInt(23);
			plr.EditionId = cur.getInt(24);
			plr.IsProPlayer = cur.getInt(25);
			plr.BaseId = cur.getInt(26);
			plr.OtherVersions = cur.getInt(27);

			plr.Birthday = cur.getLong(28);
			
			plr.SpecialCardTypeId = cur.getInt(29);
			
			plr.EncryptedId = cur.getString(30);

			// Every player gets a Price object. A filled one replaces it only when MinBin is
			// positive, so a row with MinBin of zero or below keeps this empty one.
			plr.SelectedPriceObj = new Price();

			final int priceMinBin = cur.getInt(31);
			if (priceMinBin > 0) {
				final Price pr = new Price();
				pr.MinBin = priceMinBin;
				pr.PlatformId = cur.getInt(32);
				pr.SkCnt = cur.getInt(33);
				pr.LastUpdate = cur.getLong(34);
				pr.Min3Sk = cur.getString(35);
				pr.PriceRangeFrom = cur.getInt(36);
				pr.PriceRangeTo = cur.getInt(37);

				plr.SelectedPriceObj = pr;
			}

			plrs[k] = plr;
			cur.moveToNext();
			k++;
		}

		return plrs;
	}

	/**
	 * Appends the caller's suffix to baseQuery and then LIMIT 200. The suffix must therefore start
	 * after the join condition and must not carry its own LIMIT; for MyTeam the query ends with
	 * INNER JOIN MyTeam m ON ... order by plr.Ges desc LIMIT 200. Returns null, not an empty
	 * array, when the query fails.
	 */
	public final Player[] getPlayersBySql(final String sql) {

		Player[] plrs = null;

		try
		{
			final Cursor cur = database.rawQuery(baseQuery + sql + " LIMIT 200", null);

			plrs = cursorToPlayers(cur);
			cur.close();
		}
		catch (Exception exc)
		{
			Log.w("PlayerDao.getPlayersBySqlString()", exc.getMessage());
		}

		return plrs;
	}

	public final Player[] getOtherVersionsOfPlayer(final Player player) {

		Player[] plrs = null;
		try
		{
			// baseQuery's trailing space lets the where clause follow directly. Returns every
			// other row that shares the BaseId, highest Ges first, with no row limit, or null on
			// failure.
			final Cursor cur = database.rawQuery(baseQuery + "where plr.BaseId =" + player.BaseId + " and plr.ResourceId <> " + player.ResourceId + " order by plr.Ges desc", null);

			plrs = cursorToPlayers(cur);
			cur.close();
		}
		catch (Exception exc)
		{
			Log.w("PlayerDao.getOtherVersionsOfPlayer()", exc.getMessage());
		}
		return plrs;
	}

	/**
	 * count(ResourceId) counts only rows with a non-null ResourceId. Any failure reports 0.
	 */
	public final int countPlayers() {

		int total = 0;
		try
		{
			final Cursor cur = database.rawQuery("Select count(ResourceId) from Player", null);

			cur.moveToFirst();
			total = cur.getInt(0);
			cur.close();
		}
		catch (Exception exc)
		{
			total = 0;
		}

		return total;
	}

	/**
	 * Counts price rows for all platforms, not only the configured one, and reports 0 on failure.
	 */
	public final int countPrices() {

		int total = 0;
		try
		{
			final Cursor cur = database.rawQuery("Select count(ResourceId) from Price", null);

			cur.moveToFirst();
			total = cur.getInt(0);

			cur.close();
		}
		catch (Exception exc)
		{
			total = 0;
		}

		return total;
	}

	public final void deleteProPlayers() {
		// Unlike deleteNonProPlayers, this lets exceptions reach the caller.
		database.delete("Player", "IsProPlayer = 1", null);
	}

	public final void deleteNonProPlayers() {

		try
		{
			database.delete("Player", "IsProPlayer = 0", null);
		}
		catch (Exception exc)
		{
			Log.w("error delete all", exc.getMessage());
		}
	}

	public final void deleteAllPrices() {

		// A null where clause deletes every price row for every platform.
		database.delete("Price", null, null);
	}

	public final void initPlayerInsertHelper() {

		try
		{
			insertPlayerHelper = new DatabaseUtils.InsertHelper(database, "Player");
		}
		catch (Exception exc)
		{
			Log.w("initinserthelper exc", exc.getMessage());
		}
	}

	public final void initPriceInsertHelper()
	{
		// Unlike initPlayerInsertHelper, a failure here throws to the caller and is not logged.
		insertPriceHelper = new DatabaseUtils.InsertHelper(database, "Price");
	}
}
