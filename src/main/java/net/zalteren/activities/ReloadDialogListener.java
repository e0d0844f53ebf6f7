package net.zalteren.activities;

import android.content.DialogInterface;

/**
 * Retry choice after a page error: loads the fragment's page again.
 */
final class ReloadDialogListener implements DialogInterface.OnClickListener {

    final WebViewFragment fragment;

    ReloadDialogListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Reloads the WebView's current page; the alert closes on its own after any button.
        fragment.webView.reload();
    }

}
