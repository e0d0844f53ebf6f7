/*
 * Wraps an optional purchase listener together with an integer code and a SKU type, and passes
 * each result straight through to the wrapped listener. EMPTY is a shared instance with code -1,
 * type UNKNOWN and no listener.
 */
package net.zalteren.billing;

import net.zalteren.billing.listener.IabPurchaseListener;
import net.zalteren.billing.model.Purchase;
import net.zalteren.billing.model.SkuType;

final class ForwardingListener implements IabPurchaseListener {
    final static ForwardingListener EMPTY = new ForwardingListener(-1, SkuType.UNKNOWN, null);

    final int code;

    final SkuType itemType;

    final IabPurchaseListener listener;

    ForwardingListener(int code, SkuType itemType, IabPurchaseListener listener) {
        if (itemType == null) {
            throw new IllegalArgumentException("itemType cannot be null");
        }

        this.code = code;
        this.itemType = itemType;
        this.listener = listener;
    }

    @Override
    public final void onResult(IabResult result, Purchase info) {
        // A null listener is allowed, as in EMPTY, and the result is then silently dropped.
        if (listener != null) {
            listener.onResult(result, info);
        }
    }
}
