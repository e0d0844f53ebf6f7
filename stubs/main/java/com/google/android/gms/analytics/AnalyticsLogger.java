// Stand-in for the Play services analytics logger: a(int) sets the log level, which has no effect here.
package com.google.android.gms.analytics;

public final class AnalyticsLogger {
	public void a(int level) {
	}
}
