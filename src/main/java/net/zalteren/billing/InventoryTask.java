/*
 * Runs helper.queryInventory off the main thread with the first InventoryQuery passed to execute,
 * then reports a status and the inventory to the listener. onPreExecute calls helper.startAsync
 * and onPostExecute calls helper.endAsync around the background work, and the result field carries
 * any IabException's result from the background step to the callback.
 */
package net.zalteren.billing;

import android.os.AsyncTask;

import net.zalteren.billing.listener.PurchaseFinishedListener;
import net.zalteren.billing.model.Inventory;

final class InventoryTask extends AsyncTask<InventoryQuery, Void, Inventory> {

    /**
     * Starts as OK and is replaced only when the query throws, so a query that returns normally
     * reports OK.
     */
    private IabResult result = new IabResult(IabError.OK);

    private final BillingHelper helper;

    private final PurchaseFinishedListener listener;

    public InventoryTask(BillingHelper helper, PurchaseFinishedListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    protected final void onPreExecute() {
        helper.startAsync("refresh inventory");
    }

    @Override
    protected final Inventory doInBackground(InventoryQuery... params) {
        return queryInventory(params);
    }

    @Override
    protected final void onPostExecute(Inventory result) {
        helper.endAsync();

        if (listener != null) {
            // No callback once the helper is disposed or the task is cancelled, though endAsync
            // above still runs.
            if (!helper.isDisposed() && !isCancelled()) {
                listener.onInventory(this.result, result);
            }
        }
    }

    private Inventory queryInventory(InventoryQuery... params) {
        if (params == null || params.length == 0 || params[0] == null) {
            throw new IllegalArgumentException("need args");
        }

        InventoryQuery inventoryQuery = params[0];

        Inventory inventory = null;
        try {
            inventory = helper.queryInventory(inventoryQuery.active, inventoryQuery.itemSkus, inventoryQuery.subsSkus);
        } catch (IabException iabException) {
            // The inventory stays null here, so the listener receives the exception's result and a
            // null inventory.
            result = iabException.getResult();
        }

        return inventory;
    }
}
