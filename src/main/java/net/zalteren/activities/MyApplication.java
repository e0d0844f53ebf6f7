/*
 * Keeps one analytics tracker per TrackerType for the whole process and creates each one the first
 * time it is requested.
 */
package net.zalteren.activities;

import android.app.Application;

import com.google.android.gms.analytics.c;
import com.google.android.gms.analytics.l;

import java.util.HashMap;

public class MyApplication extends Application {

    public static int trackerConfigIndex = 0;

    HashMap<TrackerType, l> trackers =
            new HashMap<TrackerType, l>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Synchronized so that concurrent first calls for one type create and store a single instance;
     * later calls return the cached one.
     */
    public final synchronized l getTracker(TrackerType trackerType) {

        if (!trackers.containsKey(trackerType)) {
            c analytics = c.a(this);
            analytics.f().a(0);
            l t = analytics.d();
            t.a(true);
            trackers.put(trackerType, t);
        }

        return trackers.get(trackerType);
    }
}
