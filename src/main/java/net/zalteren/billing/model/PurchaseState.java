/*
 * Maps integer purchase-state codes to constants; fromCode scans every value and returns UNKNOWN
 * for any code without a match, such as 5.
 */
package net.zalteren.billing.model;

public enum PurchaseState {

    PURCHASED(0),

    CANCELED(1),

    REFUNDED(2),

    /** Unknown state. */
    UNKNOWN(-1);

    final int code;

    PurchaseState(int code) {
        this.code = code;
    }

    public static PurchaseState fromCode(int input) {
        for (PurchaseState purchaseState : values()) {
            if (purchaseState.code == input) {
                return purchaseState;
            }
        }
        return UNKNOWN;
    }
}
