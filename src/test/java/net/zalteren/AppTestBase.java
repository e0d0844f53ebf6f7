package net.zalteren;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.android.vending.billing.InAppBillingService;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import net.zalteren.activities.MainContainerActivity;
import net.zalteren.model.AppInfo;
import net.zalteren.settings.AppSettings;
import net.zalteren.update.DataImporter;
import net.zalteren.update.UpdateItem;
import net.zalteren.update.WorkItemBuilder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.DataServer;

/**
 * Robolectric keeps the app's static fields from one test to the next; each test starts here
 * with an empty database, empty caches and the data-server stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Context context;

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once per test class, not per test.
		DataServer.start();
	}

	@Before
	public void resetApp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// The old database is closed before its holder is dropped, so no open handle carries into
		// the next test.
		SQLiteDatabase db = (SQLiteDatabase) clear("net.zalteren.dao.PlayerDatabaseHelper", "db");
		if (db != null)
			db.close();
		clear("net.zalteren.dao.PlayerDatabaseHelper", "instance");
		clear("net.zalteren.cache.MyTeamCache", "players");
		clear("net.zalteren.cache.WishlistCache", "players");
		clear("net.zalteren.startup.AppInitializer", "specialCardTypes");
		clear("net.zalteren.activities.DetailSearchResultActivity", "playerAdapter");
		clear("net.zalteren.activities.WelcomeContentFragment", "pendingSearch");
		InAppBillingService.reset();
	}

	/**
	 * Nulls a private static field by reflection. A renamed field throws NoSuchFieldException and
	 * fails every test.
	 */
	private static Object clear(String className, String field) throws Exception {
		Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		Object old = f.get(null);
		f.set(null, null);
		return old;
	}

	/** Chooses a platform as the preference screen does (1, 2 or 3). */
	protected void choosePlatform(int platform) {
		// Stored as a string, as a ListPreference stores it, so getPlatformId parses it the same
		// way.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("platform", String.valueOf(platform)).commit();
	}

	/** Imports every file of the full plan from the data server, as the update screen does. */
	protected void importAll() {
		AppSettings settings = new AppSettings(context);
		for (UpdateItem item : new WorkItemBuilder(new AppInfo().Get(), settings).planAll().items) {
			// Types 0 and 1 are imported as player files. Every other type is imported as a price
			// file.
			if (item.type < 2)
				DataImporter.importPlayers(item.url, context, item.type);
			else
				DataImporter.importPrices(item.url, context);
		}
	}

	/** Runs the main looper's queued work, as the UI thread would. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps an entry of the side menu and runs the screen switch it starts. */
	protected static void tapMenu(MainContainerActivity activity, int position) {
		ListView menu = (ListView) activity.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
		// The position doubles as the row id.
		menu.performItemClick(null, position, position);
		idle();
	}

	/** Runs main-looper work until the condition holds, while background threads go on. */
	protected static void idleUntil(Callable<Boolean> condition) throws Exception {
		// Gives up after 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// The pause lets background threads progress between runs of the looper.
			Thread.sleep(20);
		}
	}
}
