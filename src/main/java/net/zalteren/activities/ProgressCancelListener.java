/*
 * Cancel handler for the progress dialog shown by WebViewFragmentClient. Canceling dismisses the
 * dialog.
 */
package net.zalteren.activities;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {

    final WebViewFragmentClient client;

    ProgressCancelListener(WebViewFragmentClient client) {
        this.client = client;
    }

    @Override
    public final void onCancel(DialogInterface di) {
        di.dismiss();
    }

}
