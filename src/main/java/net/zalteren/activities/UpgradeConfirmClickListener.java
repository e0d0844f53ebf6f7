package net.zalteren.activities;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Yes on the in-game stats upgrade prompt: opens the billing screen.
 */
final class UpgradeConfirmClickListener implements DialogInterface.OnClickListener {

    final InGameStatsClickListener listener;

    UpgradeConfirmClickListener(InGameStatsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Started through the listener's activity context; the prompt dialog has already closed on
        // its own.
        Intent billingActivity = new Intent(listener.activity.context, BillingActivity.class);
        listener.activity.context.startActivity(billingActivity);
    }

}
