/*
 * Parses one SKU details JSON string into its fields and keeps the raw text for toString. Missing
 * string fields become empty strings through optString, but an empty or missing productId makes
 * the constructor throw JSONException.
 */
package net.zalteren.billing.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {

    private final SkuType itemType;

    private final String sku;

    private final String type;

    private final String price;

    private final String title;

    private final String description;

    private String json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = jsonSkuDetails;
        // Malformed JSON throws JSONException here, before any field is read.
        JSONObject o = new JSONObject(json);
        sku = o.optString("productId");
        if (TextUtils.isEmpty(sku)) {
            throw new JSONException("SKU cannot be empty");
        }
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
        // The SKU type is derived from the raw type text, so an unrecognised or missing type
        // yields SkuType.UNKNOWN.
        itemType = SkuType.fromString(type);
    }

    /**
     * Returns the SKU.
     *
     * @return the SKU
     */
    public final String getSku() {
        return sku;
    }

    @Override
    public final String toString() {
        // The output includes the full raw JSON text.
        return "SkuDetails{" +
                "mItemType='" + itemType + '\'' +
                ", mSku='" + sku + '\'' +
                ", mType='" + type + '\'' +
                ", mPrice='" + price + '\'' +
                ", mTitle='" + title + '\'' +
                ", mDescription='" + description + '\'' +
                ", mJson='" + json + '\'' +
                '}';
    }
}
