package net.zalteren.activities;

import android.view.View;
import android.widget.Toast;

/**
 * Tells what a work-rate icon stands for (offensive or defensive work rate).
 */
final class WorkRateClickListener implements View.OnClickListener {

    final PlayerDisplayActivity activity;
    private final String label;

    WorkRateClickListener(PlayerDisplayActivity activity, String label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        // Each icon gets its own listener, with its label fixed at construction.
        Toast.makeText(activity.context, label, Toast.LENGTH_SHORT).show();
    }

}
