/*
 * Robolectric tests of the start sequence, in which a splash screen hands an update plan to the
 * update screen, which imports data and then passes on to the main screen. Each step catches the
 * intent the previous activity started and builds the next activity from it, so the tests replay
 * the chain by hand and in order. State is shared through the app's database and settings. The
 * tests read these after an import to check what was stored and logged, and later starts plan
 * their work from what earlier starts left stored.
 */
package net.zalteren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import net.zalteren.AppTestBase;
import net.zalteren.R;
import net.zalteren.dao.PlayerDao;
import net.zalteren.model.AppInfo;
import net.zalteren.settings.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashActivityTest extends AppTestBase {

	/** The next screen the activity (or a thread of it) starts, of the expected class. */
	private static Intent next(Activity activity, Class<?> expected) throws Exception {
		// Waits until an intent is queued, since the start can come from a thread of the activity;
		// peek checks without removing it, and get then takes it off the queue so the next call
		// sees the one after.
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Comparing class names fails the test at the wrong hand-over itself, before a later setup
		// could fail for an unclear reason.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Reads the update screen's log view as shown; tests search it for import lines and compare it
	 * with the stored text.
	 */
	private static String log(UpdateActivity update) {
		return update.logText.getText().toString();
	}

	@Test
	public void firstStartImportsAndOpensTheMainScreenAndThePreferences() throws Exception {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		Intent intent = next(splash, UpdateActivity.class);
		// The splash screen finishes itself after handing over, so waiting for that confirms the
		// hand-over completed before the update screen is built.
		idleUntil(splash::isFinishing);
		// The update screen is built from the very intent the splash sent, so it runs the plan the
		// splash chose.
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
		intent = next(update, MainContainerActivity.class);
		// The count comes from the database itself, so the log line checked next must state
		// exactly the number of rows stored.
		int prices = new PlayerDao(context).countPrices();
		assertTrue(prices > 0);
		assertTrue(log(update), log(update).contains(prices + " Playerprices imported"));
		// The whole log text is also kept in the settings as performance data.
		assertEquals(log(update), new AppSettings(context).getPerformanceData());
		Activity main = Robolectric.buildActivity(MainContainerActivity.class, intent).setup().get();
		String shown = ((TextView) main.findViewById(R.id.welcome_message)).getText().toString();
		// The main screen receives the success message through its intent and puts it at the start
		// of its welcome text.
		assertTrue(shown, shown.startsWith(context.getString(R.string.updatedb_updatesuccess)));
		// After the main screen, a first start also opens the preferences screen.
		next(main, PreferencesActivity.class);

		// a download that fails is not reported as finished
		intent = new Intent(context, UpdateActivity.class).putExtra("workitems",
				"{\"items\":[{\"type\":2,\"url\":\"https://www.appdata.example/app/Missing15.zip\"}]}");
		// A hand-built plan with a single item of type 2 pointing at a file that is not served.
		update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
		assertEquals(context.getString(R.string.updatedb_updatefailed),
				next(update, MainContainerActivity.class).getStringExtra("extraMsg"));
	}

	/** The update screen a start opens, its question answered with the given button. */
	private UpdateActivity laterStart(int button) throws Exception {
		// Each call runs the splash again against the current settings, so the plan depends on
		// what earlier starts stored.
		Intent intent = next(Robolectric.setupActivity(SplashActivity.class), UpdateActivity.class);
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
		// The update screen asks before a later update; either answer must still lead on to the
		// main screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		next(update, MainContainerActivity.class);
		return update;
	}

	/**
	 * A later start with newer prices on the server asks: no goes on without them, yes imports the
	 * prices alone, and the start after that finds nothing newer (free: the date of the pro prices).
	 */
	@Test
	public void laterStartAsksThenImportsOnlyWhatIsNewer() throws Exception {
		choosePlatform(1);
		importAll();
		AppInfo info = new AppInfo().Get();
		AppSettings settings = new AppSettings(context);
		// Player dates now match the server while the price dates are left as they are, so only
		// prices can be newer.
		settings.setLastUpdatePlayerBase(info.LastUpdatePlayerBase);
		settings.setLastUpdatePlayerBaseIF(info.LastUpdatePlayerBaseIF);
		// Answering no imports nothing, so the log stays empty and the free price date is not
		// moved.
		assertEquals("", log(laterStart(DialogInterface.BUTTON_NEGATIVE)));
		assertEquals(0, settings.getLastUpdateTiFree());
		String log = log(laterStart(DialogInterface.BUTTON_POSITIVE));
		assertTrue(log, log.contains("Playerprices imported"));
		// Neither player kind is fetched again, because their dates already match the server's.
		assertFalse(log, log.contains("players imported") || log.contains("IF/MOTM"));
		assertEquals(info.LastUpdateTiFree, settings.getLastUpdateTiFree());

		// With every date a free user can fetch now current, the splash skips the update screen
		// and goes straight to the main screen with the message a non-pro user gets when nothing
		// else is to fetch.
		Intent intent = next(Robolectric.setupActivity(SplashActivity.class), MainContainerActivity.class);
		assertTrue(intent.getStringExtra("extraMsg").startsWith(context.getString(R.string.updateprocess_updateinpro)));
	}
}
