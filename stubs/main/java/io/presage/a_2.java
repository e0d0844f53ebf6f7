// Stand-in for the Presage interstitial ad service: one instance (a()), set up with a(Context)
// and started with g(). It has no ads, so every request is answered "no ad" (the listener's b()).
package io.presage;

import android.content.Context;
import android.util.Log;

public final class a_2 {

	private static a_2 instance;

	public static synchronized a_2 a() {
		if (instance == null)
			instance = new a_2();
		return instance;
	}

	/** Sets the service up. */
	public void a(Context context) {
	}

	/** Starts the service. */
	public void g() {
	}

	/** Asks for an ad at the placement; there is none, so the listener hears "no ad". */
	public void a(String placement, io.presage.f.a_2 listener) {
		Log.i("presage", "interstitial asked for at " + placement + ": no ad");
		listener.b();
	}
}
