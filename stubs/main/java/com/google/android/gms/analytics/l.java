// Stand-in for the Play services analytics tracker: a(String) sets the screen name, a(Map) sends
// a hit, which here means logging the screen name under tag "analytics" ("screen: NAME").
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class l {

	private String screenName;

	public void a(boolean enabled) {
	}

	/** Sets the screen name sent with the next hits. */
	public void a(String screenName) {
		this.screenName = screenName;
	}

	/** Sends a hit made by g: the screen name set last is logged. */
	public void a(Map<String, String> hit) {
		Log.i("analytics", "screen: " + screenName);
	}
}
