/*
 * Tests how the updater decides where a start goes: to the update screen with a plan of work
 * items, or straight to the main screen with a message. The plan travels as JSON in the workitems
 * extra and is decoded back into its item types. Decisions follow what the database holds, the
 * stored update dates against the server's, the pro flag and network state. A second test drives
 * the main screen's side menu to check the time limit on update checks and what each dialog button
 * starts.
 */
package net.zalteren.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.google.gson.Gson;

import net.zalteren.AppTestBase;
import net.zalteren.R;
import net.zalteren.activities.MainContainerActivity;
import net.zalteren.activities.UpdateActivity;
import net.zalteren.analytics.DateUtil;
import net.zalteren.constants.MenuIds;
import net.zalteren.model.AppInfo;
import net.zalteren.settings.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class DatabaseUpdaterTest extends AppTestBase {

	/** The types of the plan an update-screen intent carries, e.g. "012". */
	private static String types(Intent intent) {
		assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
		String types = "";
		// Concatenates the item types in plan order, so items of types 0, 1 and 2 read 012; the
		// intent must target the update screen.
		for (UpdateItem item : new Gson().fromJson(intent.getStringExtra("workitems"), UpdatePlan.class).items)
			types += item.type;
		return types;
	}

	@Test
	public void createIntentPlansByWhatTheDatabaseHolds() {
		AppSettings settings = new AppSettings(context);
		Intent intent = new DatabaseUpdater(context).createIntent();
		// Before pro is set, an empty database plans both player kinds and the free prices and
		// starts without asking.
		assertEquals("012", types(intent));
		assertFalse(intent.getBooleanExtra("askForUpdate", true));

		importAll();
		AppInfo info = new AppInfo().Get();
		// All four dates now match the server, so nothing is planned and the main screen gets the
		// non-pro message with the pro price date on a new line.
		settings.setLastUpdatePlayerBase(info.LastUpdatePlayerBase);
		settings.setLastUpdatePlayerBaseIF(info.LastUpdatePlayerBaseIF);
		settings.setLastUpdateTiFree(info.LastUpdateTiFree);
		settings.setLastUpdateTiPro(info.LastUpdateTiPro);
		intent = new DatabaseUpdater(context).createIntent();
		assertEquals(MainContainerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(context.getString(R.string.updateprocess_updateinpro) + "\n" + DateUtil.formatDate(info.LastUpdateTiPro),
				intent.getStringExtra("extraMsg"));
		settings.setPro(true);
		// With pro set and all dates current, the message is the plain up-to-date one.
		assertEquals(context.getString(R.string.updateprocess_dbuptodate),
				new DatabaseUpdater(context).createIntent().getStringExtra("extraMsg"));

		// Resetting one player date plans that kind alone, type 1, and unlike the empty-database
		// plan it asks first.
		settings.setLastUpdatePlayerBaseIF(0);
		intent = new DatabaseUpdater(context).createIntent();
		assertEquals("1", types(intent));
		assertTrue(intent.getBooleanExtra("askForUpdate", false));

		// Without a network the updater plans nothing even though data is behind, and goes to the
		// main screen with the offline text.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		intent = new DatabaseUpdater(context).createIntent();
		assertEquals(MainContainerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Offlinemodus", intent.getStringExtra("extraMsg"));
	}

	/** A side-menu click checks only when the last check is more than 10 minutes old. */
	@Test
	public void menuClickAsksOnlyTenMinutesAfterTheLastCheck() {
		choosePlatform(1);
		AppSettings settings = new AppSettings(context);
		MainContainerActivity main = Robolectric.setupActivity(MainContainerActivity.class);
		ListView menu = (ListView) main.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
		// Nine minutes ago lies inside the ten-minute window and eleven minutes ago outside it.
		long minute = 60 * 1000, recent = System.currentTimeMillis() - 9 * minute;
		settings.setLastCheckTime(recent);
		// Clears earlier dialogs so that a null below means this click showed none.
		ShadowAlertDialog.reset();
		menu.performItemClick(null, MenuIds.HELP, MenuIds.HELP);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A skipped check leaves the stored time unchanged.
		assertEquals(recent, settings.getLastCheckTime());

		// No is tried first, then yes; only the yes answer starts an activity, which is checked
		// after the loop.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			settings.setLastCheckTime(System.currentTimeMillis() - 11 * minute);
			menu.performItemClick(null, MenuIds.HELP, MenuIds.HELP);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// A check that runs stamps the current time before any answer is given.
			assertTrue(System.currentTimeMillis() - settings.getLastCheckTime() < minute);
			dialog.getButton(button).performClick();
			idle();
			assertFalse(dialog.isShowing());
			ShadowAlertDialog.reset();
		}
		// Exactly one update screen was started, carrying the full plan and no second question;
		// after it the queue is empty.
		Intent update = shadowOf(main).getNextStartedActivity();
		assertEquals("012", types(update));
		assertFalse(update.getBooleanExtra("askForUpdate", true));
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
