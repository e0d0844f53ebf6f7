// Stand-in for the Play services banner view: a blank View that loads nothing (no network).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	/**
	 * Ignored here; Play services throws when an ad unit id is set a second time.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/** There is no ad to load, so the view stays blank. */
	public void loadAd(AdRequest request) {
	}
}
