// Stand-in for the Play services banner view: a blank View that keeps its unit id, size and
// request and loads nothing (no network).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private String adUnitId;
	private AdSize adSize;
	private AdRequest lastRequest;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/** Keeps the request; there is no ad to load, so the view stays blank. */
	public void loadAd(AdRequest request) {
		lastRequest = request;
	}
}
