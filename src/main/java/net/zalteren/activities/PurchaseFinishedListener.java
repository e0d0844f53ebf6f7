/*
 * The result is logged and the buy button re-enabled before anything else, so the button is usable
 * again in every case. If the billing helper still exists, a user cancel stays silent. An
 * already-owned item congratulates the user, and other failures show an error. A success
 * congratulates only when the purchase's sku equals the activity's product id.
 */
package net.zalteren.activities;

import android.util.Log;

import net.zalteren.billing.IabError;
import net.zalteren.billing.IabResult;
import net.zalteren.billing.model.Purchase;

/**
 * Listener that's called when a purchase is finished
 */
final class PurchaseFinishedListener implements
        net.zalteren.billing.listener.IabPurchaseListener {

    final BillingActivity activity;

    PurchaseFinishedListener(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(IabResult result, Purchase purchase) {
        Log.d(activity.logTag, "Purchase finished: " + result
                + ", purchase: " + purchase);

        // Offer button can be pressed again
        activity.buyButton.setEnabled(true);

        // Stops when the helper is gone, after the button has already been re-enabled.
        if (activity.billingHelper == null)
            return;

        // Every failure returns inside this block, so the sku check below runs only on success,
        // where purchase is read.
        if (result.isFailure()) {
            // Don't say anything if the user canceled
            if (result.getResult() != IabError.USER_CANCELED) {
                if (result.getResult() == IabError.ITEM_ALREADY_OWNED) {
                    BillingActivity.congratulateUser(activity);
                } else {
                    BillingActivity.showError(activity, "Error purchasing: " + result);
                }
            }
            return;
        }

        // Did we succeed in buying premium?
        if (purchase.getSku().equals(activity.productId)) {
            Log.d(activity.logTag, "Purchase is premium upgrade. Congratulating user.");
            BillingActivity.congratulateUser(activity);
        }

    }

}
