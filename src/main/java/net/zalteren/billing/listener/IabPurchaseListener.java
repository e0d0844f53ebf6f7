/*
 * Callback that receives a billing result together with the related purchase.
 */
package net.zalteren.billing.listener;

import net.zalteren.billing.IabResult;
import net.zalteren.billing.model.Purchase;

public interface IabPurchaseListener {
    void onResult(IabResult result, Purchase info);
}
