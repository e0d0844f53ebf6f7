package net.zalteren.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the HTML of the "contentHTML" extra (the change log) in a WebView.
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built in code: a screen holding only the WebView needs no layout file.
		WebView webView = new WebView(this);
		setContentView(webView);

		String html = getIntent().getStringExtra("contentHTML");
		// No base URL: the page is self-contained.
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

}
