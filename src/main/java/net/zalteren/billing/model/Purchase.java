/*
 * Parses the store's JSON purchase data once, in the constructor, into final fields, keeping the
 * raw JSON and the item type alongside them. Absent fields take org.json's defaults, which are an
 * empty string for text and 0 for numbers. An absent or empty productId throws JSONException,
 * which BillingHelper turns into a BAD_RESPONSE result. toString lists every field for logs and
 * tests.
 */
package net.zalteren.billing.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: its JSON purchase data and the type of the item bought.
 */
public final class Purchase {

    private final SkuType itemType;

    private final String orderId;

    private final String packageName;

    private final String sku;

    private final long purchaseTime;

    private final PurchaseState purchaseState;

    private final String developerPayload;

    private final String token;

    private final String json;

    public Purchase(SkuType itemType, String jsonPurchaseInfo) throws JSONException {
        this.itemType = itemType;
        json = jsonPurchaseInfo;
        JSONObject o = new JSONObject(json);
        sku = o.optString("productId");
        // TextUtils.isEmpty catches the "" that optString gives for an absent key, so
        // "{'orderId':'o2'}" is rejected.
        if (TextUtils.isEmpty(sku)) {
            throw new JSONException("SKU cannot be empty");
        }
        orderId = o.optString("orderId");
        packageName = o.optString("packageName");
        purchaseTime = o.optLong("purchaseTime");
        // An absent purchaseState is passed to fromCode as UNKNOWN's code, not as 0.
        purchaseState = PurchaseState.fromCode(o.optInt("purchaseState", PurchaseState.UNKNOWN.code));
        developerPayload = o.optString("developerPayload");
        token = o.optString("purchaseToken");
    }

    /**
     * Returns the SKU.
     *
     * @return the SKU
     */
    public final String getSku() {
        return sku;
    }

    public final SkuType getItemType() {
        return itemType;
    }

    @Override
    public final String toString() {
        // The test matches these "m"-prefixed labels, for example "mOrderId='o1'" and
        // "mPurchaseTime=5, mPurchaseState=REFUNDED", so renaming them breaks it.
        return "Purchase{" +
                "mItemType='" + itemType + '\'' +
                ", mOrderId='" + orderId + '\'' +
                ", mPackageName='" + packageName + '\'' +
                ", mSku='" + sku + '\'' +
                ", mPurchaseTime=" + purchaseTime +
                ", mPurchaseState=" + purchaseState +
                ", mDeveloperPayload='" + developerPayload + '\'' +
                ", mToken='" + token + '\'' +
                ", mJson='" + json + '\'' +
                '}';
    }
}
