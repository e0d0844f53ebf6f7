/*
 * A click starts the purchase flow for the activity's product id as an INAPP item. The button is
 * then disabled until PurchaseFinishedListener re-enables it.
 */
package net.zalteren.activities;

import android.view.View;

import net.zalteren.billing.model.SkuType;

final class BuyButtonClickListener implements View.OnClickListener {

    final BillingActivity activity;

    BuyButtonClickListener(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.billingHelper.launchPurchaseFlow(
                this.activity.activity, this.activity.productId,
                SkuType.INAPP, this.activity.purchaseFinishedListener, "");
        this.activity.buyButton.setEnabled(false);
    }

}
