/*
 * On a dialog button click, a ReimportDialog is constructed with the fragment's context. The
 * instance is not kept.
 */
package net.zalteren.activities;

import android.content.DialogInterface;

import net.zalteren.analytics.ReimportDialog;

final class RatingDialogListener implements DialogInterface.OnClickListener {

    final WelcomeContentFragment fragment;

    RatingDialogListener(WelcomeContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new ReimportDialog(fragment.context);
    }

}
