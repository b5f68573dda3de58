/*
 * Small replacement for Google Analytics v4: the analytics instance. The library itself drops every
 * hit that has no tracking id, and the app's tracker configurations hold none. Here hits stay in
 * this process; nothing leaves the machine.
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

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new GoogleAnalytics();
        return instance;
    }

    /** A new tracker configured by an xml resource. */
    public Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker(configResId);
        trackers.add(tracker);
        return tracker;
    }

    /** Trackers with automatic activity tracking send a screen view. */
    public void reportActivityStart(Activity activity) {
        for (Tracker tracker : trackers) {
            if (tracker.autoActivityTracking) {
                tracker.setScreenName(activity.getClass().getName());
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }

    /** Each kept hit is logged and leaves the pending list. */
    public void dispatchLocalHits() {
        for (Tracker tracker : trackers)
            tracker.dispatch();
    }
}
