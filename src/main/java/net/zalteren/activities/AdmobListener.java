/*
 * Callback whose a() logs a message and then calls a() on the adView of the parent listener's
 * activity.
 */
package net.zalteren.activities;

import android.util.Log;

import com.google.android.gms.ads.a_2;

class AdmobListener extends a_2 {
	InterstitialAdListener parent;
	AdmobListener(InterstitialAdListener callingListener) {
		parent = callingListener;
	}
	@Override
    public final void a() {
        Log.i("admob", "showing admob ad");
        parent.activity.adView.a();
    }
}
