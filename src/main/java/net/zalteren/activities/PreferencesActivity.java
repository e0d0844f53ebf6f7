/*
 * Shows the app preferences from a resource and wires two entries to click listeners that receive
 * this activity. When no platform is set (id 0), the intent entry is retitled as a start-app
 * prompt.
 */
package net.zalteren.activities;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

import net.zalteren.R;
import net.zalteren.settings.AppSettings;

public class PreferencesActivity extends SherlockPreferenceActivity {
	
	AppSettings settings;
	Context context;


	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.layout.activity_preferences);
		
		context = this;
		settings = new AppSettings(context);
		
		// findPreference results are used directly, so the resource must define both keys.
		Preference button = findPreference("IntentPreference");
		
		if (settings.getPlatformId() == 0)
			button.setTitle(getString(R.string.preferences_startapp));
		
		button.setOnPreferenceClickListener(new IntentPreferenceClickListener(this));
		
		
		Preference linkToFacebook = findPreference("LinkToFacebook");
		linkToFacebook.setOnPreferenceClickListener(new FacebookClickListener(this));
	}

}
