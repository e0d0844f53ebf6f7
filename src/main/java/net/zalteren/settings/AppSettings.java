package net.zalteren.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.zalteren.R;
import net.zalteren.analytics.NetworkUtil;

/**
 * Typed access to the default shared preferences. "platform" and "reminder" are written by the
 * preference screen; every other key is written only through this class, one key per value.
 */
public final class AppSettings {

	// keys of the preference screen (activity_preferences)
	private static final String KEY_PLATFORM 				= "platform";
	private static final String KEY_REMINDER 				= "reminder";

	// keys written by the app itself
	private static final String KEY_PRO 					= "isPro";
	private static final String KEY_START_COUNT 			= "startCount";
	private static final String KEY_TOTW_EDITION 			= "totwEdition";
	private static final String KEY_AD_PCT 					= "showStartupAdPct";
	private static final String KEY_PERFORMANCE_DATA 		= "performanceData";
	private static final String KEY_LAST_CHECK 				= "lastCheckTime";
	private static final String KEY_VERSION_NUMBER 			= "versionNumber";
	private static final String KEY_TEXT 					= "text";
	private static final String KEY_LAST_PLAYERBASE 		= "lastUpdatePlayerBase";
	private static final String KEY_LAST_PLAYERBASE_IF 		= "lastUpdatePlayerBaseIF";
	private static final String KEY_LAST_TI_PRO 			= "lastUpdateTiPro";
	private static final String KEY_LAST_TI_FREE 			= "lastUpdateTiFree";

	private final Context context;
	private final SharedPreferences prefs;

	public AppSettings(Context context) {
		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	// purchase

	public boolean isPro() {
		return prefs.getBoolean(KEY_PRO, false);
	}

	/**
	 * Only BillingActivity.congratulateUser sets this.
	 */
	public void setPro(boolean pro) {
		// commit writes before returning. Every setter here uses it, so a value survives the app
		// being killed right after.
		prefs.edit().putBoolean(KEY_PRO, pro).commit();
	}

	public boolean isOffline() {
		// Asked live on every call, never stored.
		return !NetworkUtil.isOnline(context);
	}

	/**
	 * The reminder switch of the preference screen, on until the user turns it off.
	 */
	public boolean isReminderEnabled() {
		// Defaults to true when the screen never wrote the key.
		return prefs.getBoolean(KEY_REMINDER, true);
	}

	// start counter

	public int getStartCount() {
		return prefs.getInt(KEY_START_COUNT, 0);
	}

	/**
	 * Counts one start; the first start makes the count 1.
	 */
	public void registerLaunch() {
		prefs.edit().putInt(KEY_START_COUNT, getStartCount() + 1).commit();
	}

	/**
	 * Sets the start count back to 0.
	 */
	public void reset() {
		prefs.edit().putInt(KEY_START_COUNT, 0).commit();
	}

	// platform

	/**
	 * The ListPreference stores its value as a string ("1".."3"); a missing or unreadable value
	 * gives 0, which means no platform chosen yet.
	 */
	public int getPlatformId() {
		try {
			// trim accepts " 2". A non-number such as "x" gives 0 through the catch.
			return Integer.parseInt(prefs.getString(KEY_PLATFORM, "0").trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The platform_names entry at the position of the id in platform_values, "" when none matches.
	 */
	public String getPlatformName() {
		// Compared as a string: platform 2 becomes "2" and picks the name at the index of "2" in
		// platform_values.
		final String id = String.valueOf(getPlatformId());
		final String[] names = context.getResources().getStringArray(R.array.platform_names);
		final String[] values = context.getResources().getStringArray(R.array.platform_values);
		// Stops at the shorter array, so unequal resource arrays never index past the end.
		for (int i = 0; i < values.length && i < names.length; i++) {
			if (id.equals(values[i])) {
				return names[i];
			}
		}
		return "";
	}

	// values from the server's app info

	/**
	 * The current TOTW edition, which is also the number of editions to offer.
	 */
	public int getTotwCount() {
		// 0 until the server's app info is stored, so no editions are offered before then.
		return prefs.getInt(KEY_TOTW_EDITION, 0);
	}

	public void setTotwEdition(int edition) {
		prefs.edit().putInt(KEY_TOTW_EDITION, edition).commit();
	}

	public int getAdPercentage() {
		// 0 until the server sends a value.
		return prefs.getInt(KEY_AD_PCT, 0);
	}

	public void setShowStartupAdPct(int pct) {
		prefs.edit().putInt(KEY_AD_PCT, pct).commit();
	}

	public int getVersionNumber() {
		return prefs.getInt(KEY_VERSION_NUMBER, 0);
	}

	public void setVersionNumber(int v) {
		prefs.edit().putInt(KEY_VERSION_NUMBER, v).commit();
	}

	/**
	 * The server's start-up message, "" when none was sent.
	 */
	public String getText() {
		return prefs.getString(KEY_TEXT, "");
	}

	public void setText(String msg) {
		prefs.edit().putString(KEY_TEXT, msg).commit();
	}

	// update log

	/**
	 * The log of the last update, "" before the first one.
	 */
	public String getPerformanceData() {
		return prefs.getString(KEY_PERFORMANCE_DATA, "");
	}

	public void setPerformanceData(String log) {
		prefs.edit().putString(KEY_PERFORMANCE_DATA, log).commit();
	}

	// times in milliseconds, 0 = never

	public long getLastCheckTime() {
		return prefs.getLong(KEY_LAST_CHECK, 0);
	}

	public void setLastCheckTime(long t) {
		prefs.edit().putLong(KEY_LAST_CHECK, t).commit();
	}

	public long getLastUpdatePlayerBase() {
		return prefs.getLong(KEY_LAST_PLAYERBASE, 0);
	}

	public void setLastUpdatePlayerBase(long t) {
		prefs.edit().putLong(KEY_LAST_PLAYERBASE, t).commit();
	}

	public long getLastUpdatePlayerBaseIF() {
		return prefs.getLong(KEY_LAST_PLAYERBASE_IF, 0);
	}

	public void setLastUpdatePlayerBaseIF(long t) {
		prefs.edit().putLong(KEY_LAST_PLAYERBASE_IF, t).commit();
	}

	public long getLastUpdateTiPro() {
		return prefs.getLong(KEY_LAST_TI_PRO, 0);
	}

	public void setLastUpdateTiPro(long t) {
		prefs.edit().putLong(KEY_LAST_TI_PRO, t).commit();
	}

	public long getLastUpdateTiFree() {
		return prefs.getLong(KEY_LAST_TI_FREE, 0);
	}

	public void setLastUpdateTiFree(long t) {
		prefs.edit().putLong(KEY_LAST_TI_FREE, t).commit();
	}
}
