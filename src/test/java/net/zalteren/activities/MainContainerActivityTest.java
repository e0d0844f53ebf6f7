/*
 * Checks the main activity's side menu, its exit and back handling, the start-up interstitial
 * decision and the analytics screen names under Robolectric. start stamps the last check time
 * before building the activity. pressOn confirms the latest dialog's message, clicks a button and
 * idles. adAfter resets AppSettings, registers a number of launches and picks a platform before
 * starting, so each case of the interstitial test begins from the same settings.
 */
package net.zalteren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import net.zalteren.AppTestBase;
import net.zalteren.R;
import net.zalteren.analytics.Tracker;
import net.zalteren.constants.MenuIds;
import net.zalteren.settings.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

public class MainContainerActivityTest extends AppTestBase {

	@Test
	public void sideMenuEntrySwitchesTheContent() {
		choosePlatform(1);
		MainContainerActivity activity = Robolectric.setupActivity(MainContainerActivity.class);
		activity.b();
		tapMenu(activity, MenuIds.HELP);
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("mContent") instanceof HelpFragment);
		// Once the entry is picked, the object returned by a() must report its menu as not
		// showing.
		assertTrue(!activity.a().isMenuShowing());
	}

	/** A menu click checks for new data at most every 10 minutes: this keeps it off the server. */
	private MainContainerActivity start(Intent intent) {
		new AppSettings(context).setLastCheckTime(System.currentTimeMillis());
		return Robolectric.buildActivity(MainContainerActivity.class, intent).setup().get();
	}

	private static AlertDialog pressOn(String message, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checks that the latest dialog is the expected one by its message before any button is
		// pressed.
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		idle();
		return dialog;
	}

	@Test
	public void exitEntryFollowsTheUpgradeEntryOnlyForFreeUsersAndAsksBeforeEndingTheProcess() {
		choosePlatform(1);
		String exitMessage = context.getString(R.string.dialog_exit);
		// Runs once as a free user and once as pro. The exit index is one less for pro, and the
		// menu has exactly exit + 1 rows, so exit is the last entry in both cases.
		for (boolean pro : new boolean[] { false, true }) {
			new AppSettings(context).setPro(pro);
			MainContainerActivity activity = start(null);
			int exit = pro ? MenuIds.EXIT - 1 : MenuIds.EXIT;
			ListView menu = (ListView) activity.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
			assertEquals(exit + 1, menu.getAdapter().getCount());
			assertEquals(context.getString(R.string.exit), ((MenuItem2) menu.getAdapter().getItem(exit)).title);

			// A free user's upgrade entry opens the purchase; a pro user's entry there is the exit.
			tapMenu(activity, MenuIds.UPGRADE);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(pro ? null : BillingActivity.class.getName(),
					started == null ? null : started.getComponent().getClassName());
			// For a free user the upgrade tap started billing, so exit is tapped to get the
			// dialog; for pro the upgrade index already was the exit and its dialog is open.
			if (!pro)
				tapMenu(activity, exit);
			// Negative leaves the process running and positive kills it, as ShadowProcess shows;
			// the kill list is cleared so the pro round does not see the free round's kill.
			pressOn(exitMessage, DialogInterface.BUTTON_NEGATIVE);
			assertFalse(ShadowProcess.wasKilled(Process.myPid()));
			tapMenu(activity, exit);
			pressOn(exitMessage, DialogInterface.BUTTON_POSITIVE);
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
			ShadowProcess.clearKilledProcesses();
		}
	}

	@Test
	public void backPopsTheContentAndAsksBeforeClosingOnAnEmptyBackStack() {
		choosePlatform(1);
		// extraMsg must appear at the start of the welcome text.
		MainContainerActivity activity = start(new Intent(context, MainContainerActivity.class)
				.putExtra("extraMsg", "Update finished."));
		TextView message = (TextView) activity.findViewById(R.id.welcome_message);
		assertTrue(message.getText().toString().startsWith("Update finished."));

		tapMenu(activity, MenuIds.HELP);
		// Keeping the latest dialog shows that the first back press, with help on the back stack,
		// only returns to the welcome fragment and opens no exit dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		activity.onBackPressed();
		idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WelcomeContentFragment);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

		String exitMessage = context.getString(R.string.dialog_exit);
		// With the back stack empty, back asks first: the negative button keeps the activity and
		// the positive one finishes it.
		activity.onBackPressed();
		pressOn(exitMessage, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		pressOn(exitMessage, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	/** The banner made when the interstitial service answers "no ad", or null when none was asked. */
	private com.google.android.gms.ads.f adAfter(int starts, int platform) {
		AppSettings settings = new AppSettings(context);
		// Each call starts from reset settings and then calls registerLaunch starts times before
		// the activity is built.
		settings.reset();
		for (int i = 0; i < starts; i++)
			settings.registerLaunch();
		choosePlatform(platform);
		return start(null).adView;
	}

	@Test
	public void interstitialIsAskedForOnlyAtALaterOnlineStartOfAFreeUserWithAPlatform() {
		AppSettings settings = new AppSettings(context);
		// With the percentage at 100 the first case gets an object, so each null below follows
		// from the one setting changed in that case.
		settings.setShowStartupAdPct(100);
		assertNotNull(adAfter(2, 1));
		assertNull(adAfter(1, 1));   // first start
		assertNull(adAfter(10, 1));  // every 10th start while the reminder is on
		assertNull(adAfter(2, 0));   // no platform chosen
		// Turning off the reminder preference lets the 10th start ask again.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("reminder", false).commit();
		assertNotNull(adAfter(10, 1));
		settings.setPro(true);
		assertNull(adAfter(2, 1));
		settings.setPro(false);
		// At 0 percent no start asks, even a second start of a free user with a platform.
		settings.setShowStartupAdPct(0);  // the server's percentage: no banner
		assertNull(adAfter(2, 1));
		settings.setShowStartupAdPct(100);
		// Removing the active network makes the start offline, and then nothing is asked for.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(adAfter(2, 1));
	}

	@Test
	public void trackedScreensReachTheAnalyticsThroughTheApplication() {
		// Tracker gets the application, so the screen names below can be read from the log under
		// the "analytics" tag.
		Tracker.init((MyApplication) context);
		choosePlatform(1);
		for (boolean pro : new boolean[] { false, true }) {
			new AppSettings(context).setPro(pro);
			tapMenu(start(null), MenuIds.LIVE_DB);
		}
		StringBuilder screens = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("analytics"))
			screens.append(item.msg).append('\n');
		// StartUp appears once although the activity starts twice; each LIVE_DB tap logs the free
		// or the pro name according to the setting.
		assertEquals("screen: StartUp\nscreen: LiveDBFree\nscreen: LiveDBPro\n", screens.toString());
	}
}
