package net.zalteren.activities;

import android.content.DialogInterface;

/**
 * Yes on the update question: runs the update.
 */
final class UpdateStartListener implements DialogInterface.OnClickListener {

    final UpdateActivity activity;

    UpdateStartListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The same call that onCreate makes when no question is asked.
        activity.runUpdate();
    }

}
