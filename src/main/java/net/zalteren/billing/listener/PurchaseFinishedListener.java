package net.zalteren.billing.listener;

import net.zalteren.billing.IabResult;
import net.zalteren.billing.model.Inventory;

/**
 * Callback for the result of an inventory query.
 */
public interface PurchaseFinishedListener {
    /**
     * @param result the result of the query
     * @param inventory the queried inventory, or null if the query failed
     */
    void onInventory(IabResult result, Inventory inventory);
}
