/*
 * Drives the billing screen's web view. Links whose URL contains "amazon" go to an external app
 * through a chooser, and every other link follows the default WebViewClient handling. A cancelable
 * progress dialog is shown when a page starts and dismissed when it finishes. On a load error the
 * view stops, clears, steps back and shows a bundled offline page. The dialog is held in the
 * activity's dialog field, which the start and finish callbacks share.
 */
package net.zalteren.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.zalteren.R;
import net.zalteren.analytics.FileUtil;

final class BillingWebViewClient extends WebViewClient {

    final BillingActivity activity;
    /**
     * Starts at 0, so a finish callback that arrives before any start leaves the dialog alone.
     */
    private int loadState;

    BillingWebViewClient(BillingActivity activity) {
        this.activity = activity;
    }

    private final int startedState = 1;

    private final int overrideState = 2;

    private static final String AMAZON_CHOOSER_TEXT = "Open with";

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view,
                                                  final String url) {

        final boolean result;
        // The substring may appear anywhere in the URL, including the path or query. Returning
        // true stops the web view from loading the link itself.
        if (url.contains("amazon")) {
            Uri amazonObject = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, amazonObject);
            Intent chooserIntent = Intent.createChooser(intent,
                    AMAZON_CHOOSER_TEXT);
            this.activity.activityContext.startActivity(chooserIntent);
            result = true;
        } else {
            result = super.shouldOverrideUrlLoading(view, url);
        }

        return result;
    }

    @Override
    public final void onPageStarted(WebView view, String url,
                                    Bitmap favicon) {
        loadState = startedState;
        // Only one dialog exists at a time: a new one is shown only when none exists or the old
        // one is no longer showing. The final true makes it cancelable, and WebCancelListener
        // dismisses it on cancel.
        if (this.activity.dialog == null
                || !this.activity.dialog.isShowing()) {
            this.activity.dialog = ProgressDialog.show(
                    this.activity.activityContext, "Loading",
                    "Loading Website", true, true, new WebCancelListener(this));
        }
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        if (loadState == startedState && this.activity.dialog != null) {
            try {
                this.activity.dialog.dismiss();
                // Clearing the field lets the next onPageStarted create a fresh dialog.
                this.activity.dialog = null;
            } catch (Exception ignored) {
                // yeah, it's gone...
            }
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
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

        // Steps back only when there is history to return to.
        if (view.canGoBack())
            view.goBack();

        // The offline page goes into the view found by id in the activity, not necessarily the
        // view passed to this callback.
        WebView webView = (WebView) this.activity.findViewById(R.id.webview);

		// The raw offline resource is read as text and loaded as UTF-8 HTML with no base URL.
		String htmlData = FileUtil.readRawText(R.raw.offline,
				this.activity.activityContext);
        webView.loadDataWithBaseURL(null, htmlData,
                "text/html", "UTF-8", null);
    }

}
