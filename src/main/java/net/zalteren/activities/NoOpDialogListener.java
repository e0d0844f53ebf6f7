/*
 * Dialog button handler whose click does nothing, so that button only leaves the dialog to close
 * on its own.
 */
package net.zalteren.activities;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

    final WelcomeContentFragment fragment;

    NoOpDialogListener(WelcomeContentFragment fragment) {
        this.fragment = fragment;
    }

    // nothing on this click
    @Override
    public final void onClick(DialogInterface dialog, int which) {}

}
