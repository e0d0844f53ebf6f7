package net.zalteren.activities;

import android.view.View;

/**
 * Opens the live price page (openLiveDb) from the live price button.
 */
final class LivePriceClickListener implements View.OnClickListener {

    final PlayerDisplayActivity activity;

    LivePriceClickListener(PlayerDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The live price button, the price text and the price-age text all call openLiveDb.
        activity.openLiveDb();
    }

}
