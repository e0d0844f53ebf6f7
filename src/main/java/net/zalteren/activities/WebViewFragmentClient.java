/*
 * Routes link taps in the fragment's web view, and manages its loading dialog and load errors.
 * Paths containing /GetThePro open BillingActivity. Hosts containing cards.example or
 * prices.example load in the fragment's own web view, and every other host opens in an external
 * viewer. A progress dialog in the fragment's field is shown when a page starts and dismissed when
 * it finishes. A load error goes back a page and shows a retry dialog.
 */
package net.zalteren.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewFragmentClient extends WebViewClient {

    final WebViewFragment fragment;

    WebViewFragmentClient(WebViewFragment fragment) {
        this.fragment = fragment;
        startedState = 1;
        overrideState = 2;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, final String url) {

        // Marks an intercepted link. If the tap never starts a page in this view, a later
        // onPageFinished leaves the dialog alone until onPageStarted records a new start.
        loadState = overrideState;

        // Returning true here swallows a null URL: the web view does nothing with it.
        if (url == null) {
            return true;
        }

        Uri uri;
        String path;
        try {
            uri = Uri.parse(url);
            path = uri.getPath();

            // URLs with no host or path, and any that fail to parse, are swallowed the same way.
            // Example: "mailto:a@b" parses with a null host.
            if (uri.getHost() == null) return true;
            if (uri.getPath() == null) return true;
        } catch (Exception e) {
            // UH OH - to catch some weird URI edge-case
            return true;
        }

        // The path is checked first, so a /GetThePro path on any host, including the in-app hosts,
        // opens billing.
        if (path.contains("/GetThePro")) {
            // launch the billing activity

            final Intent i = new Intent(fragment.context,
                    BillingActivity.class);
            fragment.context.startActivity(i);
        }
        else if (uri.getHost().contains("facebook.com")) {
            final Intent i = new Intent(Intent.ACTION_VIEW, uri);
            fragment.startActivity(i);
        } else if (uri.getHost().contains("youtube.com")) {
            // The YouTube app's package is set only when that app is installed. If starting fails,
            // a plain intent without a package is started instead.
            try {
                final Intent i = new Intent(Intent.ACTION_VIEW, uri);
                if (WebViewFragment.isPackageInstalled(fragment.context, "com.google.android.youtube"))
                    i.setPackage("com.google.android.youtube");
                fragment.context.startActivity(i);
            } catch (Exception ex) {
                final Intent i = new Intent(Intent.ACTION_VIEW, uri);
                fragment.context.startActivity(i);
            }
        } else if (!uri.getHost().contains("cards.example") && !uri.getHost().contains("prices.example")) {
            final Intent i = new Intent(Intent.ACTION_VIEW, uri);
            fragment.startActivity(i);
        } else {
            // In-app hosts are loaded explicitly because the true returned below stops the web
            // view's own navigation.
            fragment.webView.loadUrl(url);
        }

        return true;
    }

    /**
     * startedState and overrideState are set once, in the constructor, to 1 and 2, and loadState
     * starts at 0.
     */
    private int loadState;

    private final int startedState;
    private final int overrideState;

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        loadState = startedState;
        // Only one dialog exists at a time. It is cancelable, and ProgressCancelListener dismisses
        // it on cancel.
        if (fragment.progressDialog == null || !fragment.progressDialog.isShowing()) {
            fragment.progressDialog = ProgressDialog.show(fragment.context, "Loading",
                    "Loading Website", true, true, new ProgressCancelListener(this));
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try {
            view.stopLoading();
        } catch (Exception ignored) {
            // fine I guess
        }

        try {
            view.clearView();
        } catch (Exception ignored) {
            // oh, well
        }

        // Instead of an offline page, the fragment's retry dialog is shown after stepping back.
        if (view.canGoBack()) view.goBack();

        WebViewFragment.showRetryDialog(fragment);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Dismisses only when the last recorded event was a page start, then clears the field so
        // the next start can show a new dialog.
        if (loadState == startedState && fragment.progressDialog != null) {
            try {
                fragment.progressDialog.dismiss();
                fragment.progressDialog = null;
            } catch (Exception ignored) {
                // yeah, it's gone...
            }
        }
    }

}
