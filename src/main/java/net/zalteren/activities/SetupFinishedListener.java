package net.zalteren.activities;

import android.util.Log;

import net.zalteren.billing.IabResult;

/**
 * Listener that's called when the billing setup is finished
 */
final class SetupFinishedListener implements
        net.zalteren.billing.listener.IabSetupListener {

    final BillingActivity activity;

    SetupFinishedListener(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished(IabResult result) {
        Log.d(activity.logTag, "Setup finished.");

        // Failed setup shows an error and skips the inventory query.
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            BillingActivity.showError(activity, "Problem setting up in-app billing: " + result);
            return;
        }

        // quit if there is no billing helper
        if (activity.billingHelper == null)
            return;

		Log.d(activity.logTag, "Setup successful. Querying inventory.");
        // The inventory result goes to the inventory listener.
        activity.billingHelper.queryInventoryAsync(activity.inventoryListener);
    }

}
