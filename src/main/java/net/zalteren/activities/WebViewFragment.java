package net.zalteren.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragment;

import net.zalteren.R;

/**
 * Shows the page of the "url" argument (LiveDB, consumables, live price) in a WebView whose
 * client routes the taps and drives the loading dialog.
 */
public class WebViewFragment extends SherlockFragment {

	WebView webView;
	Context context;
	ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept for showRetryDialog, so the retry dialog works only once the view exists.
		context = inflater.getContext();

		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewFragmentClient(this));
		// Precondition: the fragment is given arguments holding "url"; without arguments this line
		// throws.
		webView.loadUrl(getArguments().getString("url"));

		return webView;
	}

	/**
	 * True when packageName is installed; flags 0 ask for no extra package details.
	 */
	static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Offers to load the page again after a load error; cancel leaves the page as it is.
	 */
	static void showRetryDialog(WebViewFragment fragment) {
		// Uses the context saved in onCreateView.
		new AlertDialog.Builder(fragment.context)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.webview_loaderror_title)
				.setMessage(R.string.webview_loaderror_message)
				.setPositiveButton(R.string.webview_retry, new ReloadDialogListener(fragment))
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

}
