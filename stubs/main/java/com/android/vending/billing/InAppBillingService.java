/*
 * Stand-in for the store's in-app billing service (the store app's billing service that the app's
 * BillingHelper talks to). It takes no payment: billing is supported, nothing is owned, and every
 * purchase is refused as unpaid (response ERROR, "Payment declined"). Only a test's own call,
 * setOwned, records an item as owned; then the item is listed among the purchases and buying it
 * again answers ITEM_ALREADY_OWNED with its purchase data.
 */
package com.android.vending.billing;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class InAppBillingService {

    /** Response codes, as the store numbers them. */
    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ERROR = 6;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;

    /** Extras of the Intent that a purchase answers with. */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_MESSAGE = "RESPONSE_MESSAGE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

    /** The item type the store sells here: in-app items. */
    public static final String TYPE_INAPP = "inapp";

    /** Purchase JSON of the owned in-app items, by package name, then by product id. */
    private static final Map<String, Map<String, String>> OWNED = new HashMap<String, Map<String, String>>();

    private static int orderCount = 0;

    /** In-app items are supported; other types (subscriptions) are not. */
    public int isBillingSupported(String packageName, String type) {
        if (TYPE_INAPP.equals(type)) {
            return RESULT_OK;
        }
        return RESULT_BILLING_UNAVAILABLE;
    }

    /** The purchase JSON of every item of this type that the package owns. */
    public List<String> getPurchases(String packageName, String type) {
        synchronized (OWNED) {
            Map<String, String> owned = OWNED.get(packageName);
            if (owned == null || !TYPE_INAPP.equals(type)) {
                return new ArrayList<String>();
            }
            return new ArrayList<String>(owned.values());
        }
    }

    /**
     * Buys an item; answers as the store's purchase screen does, with an Intent holding
     * RESPONSE_CODE. No payment is ever taken, so an item not owned is refused with RESULT_ERROR
     * ("Payment declined"); an owned item answers RESULT_ITEM_ALREADY_OWNED and its purchase data.
     */
    public Intent buy(String packageName, String sku, String type, String developerPayload) {
        Intent data = new Intent();
        int supported = isBillingSupported(packageName, type);
        if (supported != RESULT_OK) {
            data.putExtra(RESPONSE_CODE, supported);
            return data;
        }

        String owned;
        synchronized (OWNED) {
            owned = OWNED.containsKey(packageName) ? OWNED.get(packageName).get(sku) : null;
        }

        if (owned != null) {
            data.putExtra(RESPONSE_CODE, RESULT_ITEM_ALREADY_OWNED);
            data.putExtra(INAPP_PURCHASE_DATA, owned);
        } else {
            data.putExtra(RESPONSE_CODE, RESULT_ERROR);
            data.putExtra(RESPONSE_MESSAGE, "Payment declined");
        }
        return data;
    }

    /** For tests only: records the in-app item as bought by the package. */
    public static void setOwned(String packageName, String sku) {
        synchronized (OWNED) {
            orderCount++;
            JSONObject purchase = new JSONObject();
            try {
                purchase.put("orderId", "stand-in." + orderCount);
                purchase.put("packageName", packageName);
                purchase.put("productId", sku);
                purchase.put("purchaseTime", System.currentTimeMillis());
                purchase.put("purchaseState", 0);
                purchase.put("developerPayload", "");
                purchase.put("purchaseToken", UUID.randomUUID().toString());
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }

            Map<String, String> owned = OWNED.get(packageName);
            if (owned == null) {
                owned = new LinkedHashMap<String, String>();
                OWNED.put(packageName, owned);
            }
            owned.put(sku, purchase.toString());
        }
    }

    /** For tests only: forgets every owned item. */
    public static void reset() {
        synchronized (OWNED) {
            OWNED.clear();
            orderCount = 0;
        }
    }
}
