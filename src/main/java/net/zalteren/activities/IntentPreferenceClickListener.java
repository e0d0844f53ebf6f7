package net.zalteren.activities;

import android.preference.Preference;

/**
 * The start button of the preferences: closes them, back to the app below.
 */
final class IntentPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final PreferencesActivity activity;

    IntentPreferenceClickListener(PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Finishing returns to whatever started the preferences; true marks the click as handled.
        activity.finish();
        return true;
    }

}
