package net.zalteren.activities;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * No on the update question: goes on to the main screen without updating.
 */
final class UpdateSkipListener implements DialogInterface.OnClickListener {

    final UpdateActivity activity;

    UpdateSkipListener(UpdateActivity activity) {
        this.activity = activity;
    }

    // UpdateActivity.startActivity closes the update screen behind it.
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The plan is not run; the main screen opens as it would after an update.
        activity.startActivity(new Intent(activity, MainContainerActivity.class));
    }

}
