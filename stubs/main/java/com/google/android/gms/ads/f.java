// Stand-in for the Play services banner view the interstitial fallback makes: a blank View that
// loads nothing and so never tells its listener of an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class f extends View {

	public f(Context context) {
		super(context);
	}

	/** Sets the ad unit id. */
	public void a(String adUnitId) {
	}

	/** There is no ad to load. */
	public void a(AdRequest request) {
		Log.i("admob", "banner requested: nothing to load");
	}

	/** Sets the listener told when an ad has loaded (never, here). */
	public void a(a_2 listener) {
	}

	/** Shows the banner: makes the (blank) view visible. */
	public void a() {
		setVisibility(View.VISIBLE);
	}
}
