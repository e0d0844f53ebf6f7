package net.zalteren.activities;

import android.view.View;

/**
 * Opens the live price page (openLiveDb) from the price text, a link when no price is known.
 */
final class PriceClickListener implements View.OnClickListener {

    final PlayerDisplayActivity activity;

    PriceClickListener(PlayerDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Opens the same page as the live price button and the price-age text.
        activity.openLiveDb();
    }

}
