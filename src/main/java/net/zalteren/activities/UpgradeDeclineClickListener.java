package net.zalteren.activities;

import android.content.DialogInterface;

/**
 * No on the in-game stats upgrade prompt: nothing to do, the dialog closes by itself.
 */
final class UpgradeDeclineClickListener implements DialogInterface.OnClickListener {

    final InGameStatsClickListener listener;

    UpgradeDeclineClickListener(InGameStatsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {}

}
