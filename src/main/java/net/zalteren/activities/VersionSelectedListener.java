package net.zalteren.activities;

import android.view.View;
import android.widget.AdapterView;

import net.zalteren.model.ObjectContainer;

/**
 * Opens the version of the player picked in the other-versions spinner. The placeholder row (key
 * -1), which the spinner selects when it is shown, opens nothing.
 */
final class VersionSelectedListener implements AdapterView.OnItemSelectedListener {

    final PlayerDisplayActivity activity;

    VersionSelectedListener(PlayerDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Null for positions outside the array and for null slots; both open nothing.
        ObjectContainer version = activity.versionAdapter.getContainer(position);
        if (version == null || version.Key == -1)
            return;

        // Replaces the current player screen in the main container.
        WelcomeContentFragment.showPlayer(activity, version.Key);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}

}
