package net.zalteren.activities;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Opens the app's Facebook page, the same page as the help screen's entry.
 */
final class FacebookClickListener implements Preference.OnPreferenceClickListener {

    final PreferencesActivity activity;

    FacebookClickListener(PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // ACTION_VIEW hands the link to the browser or any app that takes it; returning true marks
        // the click as handled.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.facebook.com/examplepage"));
        activity.startActivity(browserIntent);
        return true;
    }

}
