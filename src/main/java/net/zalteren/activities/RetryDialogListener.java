package net.zalteren.activities;

import android.content.DialogInterface;

/**
 * Retry choice: resets the helper so loading starts over.
 */
final class RetryDialogListener implements DialogInterface.OnClickListener {

    final WelcomeContentFragment fragment;

    RetryDialogListener(WelcomeContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.helper.reset();
    }

}
