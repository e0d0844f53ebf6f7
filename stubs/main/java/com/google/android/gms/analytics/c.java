// Stand-in for the Play services analytics entry point: one instance per process (a(Context)),
// with a logger whose level can be set (f()) and a factory of trackers (d()). Nothing is sent
// over the network; trackers write what they are sent to the log.
package com.google.android.gms.analytics;

import android.content.Context;

public final class c {

	private static c instance;

	private final AnalyticsLogger logger = new AnalyticsLogger();

	/** The analytics instance of the app the context belongs to. */
	public static synchronized c a(Context context) {
		if (instance == null)
			instance = new c();
		return instance;
	}

	/** The logger of this analytics instance. */
	public AnalyticsLogger f() {
		return logger;
	}

	/** A new tracker. */
	public l d() {
		return new l();
	}
}
