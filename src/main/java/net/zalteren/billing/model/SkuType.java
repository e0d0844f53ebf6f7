/*
 * SKU kinds whose string form is the lower-case name; fromString matches exactly against that
 * form, so "subs" gives SUBS while "SUBS" or null give UNKNOWN.
 */
package net.zalteren.billing.model;

import java.util.Locale;

public enum SkuType {

    /** inAppPurchase. */
    INAPP,

    /** Subscription. */
    SUBS,

    /** Unknown type, default value. */
    UNKNOWN;

    @Override
    public final String toString() {
        return this.name().toLowerCase(Locale.ENGLISH);
    }

    public static SkuType fromString(String itemType) {
        SkuType[] values = SkuType.values();
        for (SkuType value : values) {
            if (value.toString().equals(itemType)) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
