package net.zalteren.activities;

import android.content.DialogInterface;

/**
 * Retry choice: resets the start count so counting starts over.
 */
final class RetryDialogListener implements DialogInterface.OnClickListener {

    final WelcomeContentFragment fragment;

    RetryDialogListener(WelcomeContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.settings.reset();
    }

}
