package net.zalteren.activities;

import android.util.Log;

import net.zalteren.billing.IabResult;
import net.zalteren.billing.model.Inventory;
import net.zalteren.billing.model.Purchase;

/**
 * Listener that's called when the inventory query is finished: an owned pro upgrade turns pro on.
 */
final class InventoryListener implements
        net.zalteren.billing.listener.PurchaseFinishedListener {

    final BillingActivity activity;

    InventoryListener(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInventory(IabResult result, Inventory inventory) {
        Log.d(activity.logTag, "Query inventory finished: " + result);

        // Helper gone means the activity was torn down; the UI is left alone.
        if (activity.billingHelper == null)
            return;

        // A failed query only logs; the buy button stays usable.
        if (result.isFailure()) {
            Log.w(activity.logTag, "Failed to query inventory: " + result);
            return;
        }

        // Null means the pro upgrade is not in the inventory.
        Purchase proPurchase = inventory.getPurchase(activity.productId);
        if (proPurchase != null) {
            Log.d(activity.logTag, "User owns the pro upgrade: " + proPurchase);
            // This also disables the buy button, so an owned upgrade cannot be bought again here.
            BillingActivity.congratulateUser(activity);
        } else {
            // The pro setting is left as it was; this listener never turns pro off.
            Log.d(activity.logTag, "No pro upgrade owned.");
        }
    }

}
