/*
 * Small replacement for Google Analytics v4 (not served here), under the names the app calls:
 * the analytics instance. Hits stay in this process; nothing leaves the machine.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    final List<Tracker> trackers = new ArrayList<Tracker>();

    private GoogleAnalytics() {
    }

    /** The one instance. */
    public static synchronized GoogleAnalytics a(Context context) {
        if (instance == null)
            instance = new GoogleAnalytics();
        return instance;
    }

    /** A new tracker configured by an xml resource. */
    public Tracker a(int configResId) {
        Tracker tracker = new Tracker(configResId);
        trackers.add(tracker);
        return tracker;
    }

    /** Reports an activity start: trackers with automatic activity tracking send a screen view. */
    public void a(Activity activity) {
        for (Tracker tracker : trackers) {
            if (tracker.autoActivityTracking) {
                tracker.a(activity.getClass().getName());
                tracker.a(new m().a());
            }
        }
    }

    /** Dispatches the kept hits: each is logged and leaves the pending list. */
    public void b() {
        for (Tracker tracker : trackers)
            tracker.dispatch();
    }
}
