// Stand-in for the Play services banner view the interstitial fallback makes: a blank View that
// keeps its unit id, request and listener, loads nothing and so never tells the listener of an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class f extends View {

	private String adUnitId;
	private b_2 lastRequest;
	private a_2 listener;

	public f(Context context) {
		super(context);
	}

	/** Sets the ad unit id. */
	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Keeps the request; there is no ad to load. */
	public void a(b_2 request) {
		lastRequest = request;
		Log.i("admob", "banner requested: nothing to load");
	}

	/** Sets the listener told when an ad has loaded (never, here). */
	public void a(a_2 listener) {
		this.listener = listener;
	}

	/** Shows the banner: makes the (blank) view visible. */
	public void a() {
		setVisibility(View.VISIBLE);
	}
}
