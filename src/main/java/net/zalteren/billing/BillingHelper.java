package net.zalteren.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.List;

import net.zalteren.billing.listener.IabPurchaseListener;
import net.zalteren.billing.listener.IabSetupListener;
import net.zalteren.billing.listener.PurchaseFinishedListener;
import net.zalteren.billing.model.Inventory;
import net.zalteren.billing.model.Purchase;
import net.zalteren.billing.model.SkuType;

/**
 * Talks to the store's in-app billing service: setup, the inventory of owned items and the
 * purchase flow. One asynchronous operation at a time; call {@link #dispose()} when done.
 */
public final class BillingHelper {

    private static final String TAG = "IAB/BillingHelper";

    /** Request code of the purchase flow's activity result. */
    private static final int PURCHASE_REQUEST_CODE = 10001;

    private final Context context;

    /**
     * Results are posted here, so listeners hear them on the main thread whichever thread set them
     * off.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Read by the inventory task's thread, so kept volatile. */
    private volatile InAppBillingService service;

    private volatile boolean disposed = false;

    /** Name of the asynchronous operation in progress, or null. */
    private String asyncOperation;

    /** The purchase waiting for its activity result, or EMPTY. */
    private ForwardingListener pendingPurchase = ForwardingListener.EMPTY;

    public BillingHelper(Context context) {
        // The application context, so a helper that outlives an activity never keeps that activity
        // alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Connects to the billing service and checks that it sells in-app items; the listener hears
     * the result before this returns.
     */
    public final void startSetup(IabSetupListener listener) {
        // The service is stored only if it supports in-app items. Otherwise it stays null, and
        // every later call reports SERVICE_UNAVAILABLE.
        InAppBillingService connected = new InAppBillingService();
        int response = connected.isBillingSupported(context.getPackageName(), SkuType.INAPP.toString());
        IabResult result;
        if (response == IabError.OK.code) {
            service = connected;
            result = new IabResult(IabError.OK, "Setup successful.");
        } else {
            // The store's raw code is passed on unchanged, even a code that IabError does not
            // list.
            result = new IabResult(response, "Error checking for billing support.");
        }
        Log.d(TAG, result.toString());

        if (listener != null) {
            listener.onFinished(result);
        }
    }

    /**
     * Lists the in-app items the user owns. Runs on any thread.
     *
     * @param querySkuDetails whether the store's SKU details were wanted: nothing reads them from
     *                        the inventory, so they are not asked for
     * @param moreItemSkus    further in-app SKUs for those details (not asked for either)
     * @param moreSubsSkus    further subscription SKUs for those details (not asked for either)
     */
    public final Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus,
                                          List<String> moreSubsSkus) throws IabException {
        // The volatile field is read once, so a dispose on another thread between the check and
        // the use cannot null it here.
        InAppBillingService connected = service;
        if (connected == null || disposed) {
            throw new IabException(new IabResult(IabError.SERVICE_UNAVAILABLE, "Billing is not set up."));
        }

        Inventory inventory = new Inventory();
        for (String json : connected.getPurchases(context.getPackageName(), SkuType.INAPP.toString())) {
            try {
                inventory.addPurchase(new Purchase(SkuType.INAPP, json));
            } catch (JSONException e) {
                // One unreadable purchase fails the whole query. No partial inventory is returned.
                throw new IabException(new IabResult(IabError.BAD_RESPONSE, "Error parsing purchase: " + json));
            }
        }
        Log.d(TAG, "Inventory: " + inventory);
        return inventory;
    }

    /** Queries the inventory in the background; the listener hears the result on the main thread. */
    public final void queryInventoryAsync(PurchaseFinishedListener listener) {
        new InventoryTask(this, listener).execute(new InventoryQuery());
    }

    /**
     * Asks the store to sell an item. The store's answer arrives as an activity result, after this
     * call returns, through {@link #handleActivityResult(int, int, Intent)}; the listener hears it.
     */
    public final void launchPurchaseFlow(Activity activity, String sku, SkuType itemType,
                                         IabPurchaseListener listener, String extraData) {
        // Failures here reach the listener through a post, never as an exception. The caller sees
        // the same timing as a store answer.
        if (service == null || disposed) {
            report(listener, new IabResult(IabError.SERVICE_UNAVAILABLE, "Billing is not set up."));
            return;
        }
        // A second purchase while one is pending is refused through the listener, so startAsync's
        // IllegalStateException is never reached from here.
        if (asyncOperation != null) {
            report(listener, new IabResult(IabError.ERROR,
                    "Another billing operation is in progress: " + asyncOperation));
            return;
        }

        // Marked busy before the pending purchase is set. handleActivityResult clears both
        // together.
        startAsync("launchPurchaseFlow");
        pendingPurchase = new ForwardingListener(PURCHASE_REQUEST_CODE, itemType, listener);
        Log.d(TAG, "Buying " + sku + " (" + itemType + ")");

        // The store's purchase screen answers once the caller's click is done.
        final Intent data = service.buy(activity.getPackageName(), sku, itemType.toString(), extraData);
        // If dispose runs before this post, pendingPurchase is EMPTY and the answer is dropped
        // unheard.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleActivityResult(PURCHASE_REQUEST_CODE, Activity.RESULT_OK, data);
            }
        });
    }

    /**
     * Hands the store's answer to the pending purchase's listener.
     *
     * @return true if the result belonged to a pending purchase
     */
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        ForwardingListener pending = pendingPurchase;
        // EMPTY is compared by identity. Results with any other request code return false, so the
        // caller can handle them itself.
        if (pending == ForwardingListener.EMPTY || requestCode != pending.code) {
            return false;
        }
        // State is cleared before the listener runs, so the listener may start the next purchase.
        pendingPurchase = ForwardingListener.EMPTY;
        endAsync();

        IabResult result;
        Purchase purchase = null;
        // Every code but RESULT_OK counts as a cancel, and the data is then not read.
        if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(IabError.USER_CANCELED, "Purchase canceled (result code " + resultCode + ").");
        } else if (data == null || !data.hasExtra(InAppBillingService.RESPONSE_CODE)) {
            result = new IabResult(IabError.BAD_RESPONSE, "No response code in the purchase result.");
        } else {
            result = new IabResult(data.getIntExtra(InAppBillingService.RESPONSE_CODE, IabError.UNKNOWN.code),
                    data.getStringExtra(InAppBillingService.RESPONSE_MESSAGE));
            String purchaseData = data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA);
            if (purchaseData != null) {
                try {
                    purchase = new Purchase(pending.itemType, purchaseData);
                } catch (JSONException e) {
                    // Unreadable purchase data turns even a store success into BAD_RESPONSE.
                    result = new IabResult(IabError.BAD_RESPONSE, "Error parsing purchase: " + purchaseData);
                }
            } else if (result.isSuccess()) {
                result = new IabResult(IabError.BAD_RESPONSE, "No purchase data in a successful purchase.");
            }
        }
        Log.d(TAG, "Purchase result: " + result + ", purchase: " + purchase);

        // The listener is called last, after the helper is idle again.
        pending.onResult(result, purchase);
        return true;
    }

    /**
     * Throws if an operation is already running. Every start must be matched by an endAsync.
     */
    final void startAsync(String operation) {
        if (asyncOperation != null) {
            throw new IllegalStateException("Can't start " + operation + ": " + asyncOperation
                    + " is in progress.");
        }
        asyncOperation = operation;
    }

    final void endAsync() {
        asyncOperation = null;
    }

    final boolean isDisposed() {
        return disposed;
    }

    /** Disconnects from the service; a purchase still pending is dropped. */
    public final void dispose() {
        // Set first, so a thread already inside queryInventory sees disposed even if it read the
        // service before.
        disposed = true;
        service = null;
        pendingPurchase = ForwardingListener.EMPTY;
        asyncOperation = null;
    }

    /** Tells the listener after the caller's current step, as a store answer would arrive. */
    private void report(final IabPurchaseListener listener, final IabResult result) {
        // With a null listener nothing is posted.
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result, null);
            }
        });
    }
}
