/*
 * Cancel handler for the billing web view's progress dialog. Canceling dismisses the dialog.
 */
package net.zalteren.activities;

import android.content.DialogInterface;

final class WebCancelListener implements DialogInterface.OnCancelListener {

    final BillingWebViewClient client;

    WebCancelListener(BillingWebViewClient client) {
        this.client = client;
    }

    @Override
    public final void onCancel(DialogInterface di) {
        di.dismiss();
    }
}
