/*
 * Dialog button handler whose click does nothing, so any closing is left to the dialog itself.
 */
package net.zalteren.activities;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final WelcomeContentFragment fragment;

    DismissDialogListener(WelcomeContentFragment fragment) {
        this.fragment = fragment;
    }

    // do not do anything
    @Override
    public final void onClick(DialogInterface dialog, int which) {}

}
