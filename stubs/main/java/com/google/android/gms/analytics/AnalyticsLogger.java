// Stand-in for the Play services analytics logger: a(int) sets the log level, which is only kept.
package com.google.android.gms.analytics;

public final class AnalyticsLogger {

	private int level;

	public void a(int level) {
		this.level = level;
	}
}
