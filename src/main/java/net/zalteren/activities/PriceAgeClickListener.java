package net.zalteren.activities;

import android.view.View;

/**
 * Opens the live price page (openLiveDb) from the price-age text, a link when the price is
 * older than today.
 */
final class PriceAgeClickListener implements View.OnClickListener {

    final PlayerDisplayActivity activity;

    PriceAgeClickListener(PlayerDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Opens the same page as the live price button and the price text.
        activity.openLiveDb();
    }

}
