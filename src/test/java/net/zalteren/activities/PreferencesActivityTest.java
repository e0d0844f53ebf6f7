/*
 * Checks the preferences screen: choosing a platform from its dialog, the button that finishes it,
 * the reminder switch and the page link, and when the main activity opens it at start. tap finds
 * the row whose preference has the key through the root adapter and clicks it by position.
 */
package net.zalteren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;

import net.zalteren.AppTestBase;
import net.zalteren.R;
import net.zalteren.settings.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PreferencesActivityTest extends AppTestBase {

	/** Taps the row of the preference with the key, as a user would. */
	private static void tap(PreferencesActivity activity, String key) {
		ListAdapter rows = activity.getPreferenceScreen().getRootAdapter();
		// Every row with a matching key is clicked, and a missing key clicks nothing.
		for (int i = 0; i < rows.getCount(); i++)
			if (key.equals(((android.preference.Preference) rows.getItem(i)).getKey()))
				activity.getListView().performItemClick(null, i, i);
		idle();
	}

	@Test
	public void chosenPlatformIsReadBackAndTheStartButtonLeaves() {
		PreferencesActivity activity = Robolectric.setupActivity(PreferencesActivity.class);
		tap(activity, "platform");
		// Position 1 in the platform dialog reads back as id 2 with its name, so here the id is
		// one more than the list position.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		idle();
		AppSettings settings = new AppSettings(context);
		assertEquals(2, settings.getPlatformId());
		assertEquals("Xbox", settings.getPlatformName());
		tap(activity, "IntentPreference");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void onlyWithoutAReadablePlatformTheMainScreenOpensThePreferencesWithTheStartTitle() {
		// null and "x" are not readable platform values: the preferences open at start with the
		// start title and no platform name. "3" is readable: nothing opens at start, and the
		// settings item then opens them with the back title.
		for (String platform : new String[] { null, "x", "3" }) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("platform", platform).commit();
			MainContainerActivity main = Robolectric.setupActivity(MainContainerActivity.class);
			Intent opened = shadowOf(main).getNextStartedActivity();
			boolean chosen = "3".equals(platform);
			if (chosen) {
				assertNull(opened);
				shadowOf(main).clickMenuItem(R.id.menu_settings);
				opened = shadowOf(main).getNextStartedActivity();
			}
			assertEquals(PreferencesActivity.class.getName(), opened.getComponent().getClassName());
			// The activity is built from the started intent, so its title follows whatever that
			// intent carries.
			PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class, opened).setup().get();
			assertEquals(context.getString(chosen ? R.string.pref_back : R.string.preferences_startapp),
					prefs.findPreference("IntentPreference").getTitle().toString());
			assertEquals(chosen ? "PC" : "", new AppSettings(context).getPlatformName());
		}
	}

	@Test
	public void reminderSwitchIsWhatTheAppReadsAndFacebookOpensThePage() {
		PreferencesActivity activity = Robolectric.setupActivity(PreferencesActivity.class);
		AppSettings settings = new AppSettings(context);
		// The reminder is on by default, and one tap turns it off in the same setting AppSettings
		// reads.
		assertTrue(settings.isReminderEnabled());
		tap(activity, "reminder");
		assertFalse(settings.isReminderEnabled());

		tap(activity, "LinkToFacebook");
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// Only the host is compared, so the rest of the address may change.
		assertEquals("www.facebook.com", page.getData().getHost());
	}
}
