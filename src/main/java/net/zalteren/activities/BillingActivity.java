package net.zalteren.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Button;

import net.zalteren.R;
import net.zalteren.analytics.FileUtil;
import net.zalteren.analytics.ScreenName;
import net.zalteren.analytics.Tracker;
import net.zalteren.billing.BillingHelper;
import net.zalteren.settings.AppSettings;

/**
 * Upgrade to pro: a page of the pro features and the buy button. The store's billing service is
 * set up on opening; a pro upgrade found in the inventory or bought here turns pro on.
 */
public class BillingActivity extends Activity {

    /**
     * Listeners and static helpers read the fields below directly, so these stay package-visible.
     */
    BillingActivity activity;
    Context activityContext;
    ProgressDialog dialog;
    String logTag = "Billing";

    Button buyButton;
    BillingHelper billingHelper;

    /** The pro upgrade's product id in the store. */
    String productId = "net.zalteren.pro";

    PurchaseFinishedListener purchaseFinishedListener;
    SetupFinishedListener setupFinishedListener;
    InventoryListener inventoryListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);

        activity = this;
        activityContext = this;
        purchaseFinishedListener = new PurchaseFinishedListener(this);
        setupFinishedListener = new SetupFinishedListener(this);
        inventoryListener = new InventoryListener(this);

        Tracker.trackScreen(ScreenName.GetThePro);

        // The pro page is bundled; offline, the bundled offline page says why buying waits.
        int page = new AppSettings(this).isOffline() ? R.raw.offline : R.raw.getpro;
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new BillingWebViewClient(this));
        webView.loadDataWithBaseURL(null, FileUtil.readRawText(page, this),
                "text/html", "UTF-8", null);

        // Assigned before the billing setup starts: an owned upgrade found by the inventory query
        // reaches congratulateUser, which disables this button.
        buyButton = (Button) findViewById(R.id.buybutton);
        buyButton.setOnClickListener(new BuyButtonClickListener(this));

        // The setup result goes to setupFinishedListener, which then queries the inventory.
        billingHelper = new BillingHelper(this);
        billingHelper.startSetup(setupFinishedListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(logTag, "onActivityResult(" + requestCode + ", " + resultCode + ")");
        // Results the billing helper does not take, and any arriving after onDestroy cleared it,
        // go to the default handling.
        if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            // Cleared after disposal: InventoryListener treats a null helper as a closed screen
            // and leaves the UI alone.
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    /**
     * Turns pro on (the only place it is set) and tells the user.
     */
    static void congratulateUser(BillingActivity activity) {
        Log.d(activity.logTag, "Pro enabled.");
        new AppSettings(activity).setPro(true);
        Tracker.trackScreen(ScreenName.PurchasePro);

        // With pro on, the button stays off for the rest of this screen.
        activity.buyButton.setEnabled(false);
        // Not cancelable: only the OK button closes the thank-you message.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.billing_thankyou)
                .setMessage(R.string.billing_proenabled)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Logs the message and shows it in a dialog closed by OK.
     */
    static void showError(BillingActivity activity, String message) {
        Log.e(activity.logTag, message);
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }
}
