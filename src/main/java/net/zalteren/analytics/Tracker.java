/*
 * Sends screen views through the tracker that MyApplication provides, and init reports StartUp
 * right away. init must run first to store the Application; until then each call only logs,
 * because the resulting exception is swallowed, as is any other tracking failure.
 */
package net.zalteren.analytics;

import android.app.Application;
import android.util.Log;

import net.zalteren.activities.MyApplication;
import net.zalteren.activities.TrackerType;

public final class Tracker {

	private static Application application;
	
	public static void init(Application application){
		Tracker.application = application;
		trackScreen(ScreenName.StartUp);
	}
	
	public static void trackScreen(ScreenName screenName) {		
		try {
			Log.i("tracker", "tracker executed");
			com.google.android.gms.analytics.l tracker = ((MyApplication) application).getTracker(TrackerType.APP_TRACKER);
			tracker.a(screenName.toString());
			tracker.a(new com.google.android.gms.analytics.g().a());
		} catch (Exception e) {
			// tracking failures are ignored
		}
	}
}
