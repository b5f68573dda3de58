/*
 * Small replacement for Google Analytics v4 (not served here), under the names the app calls:
 * the analytics instance. Hits stay in this process; nothing leaves the machine.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class f {
    private static f instance;
    final List<p> trackers = new ArrayList<p>();

    private f() {
    }

    /** The one instance. */
    public static synchronized f a(Context context) {
        if (instance == null)
            instance = new f();
        return instance;
    }

    /** A new tracker configured by an xml resource. */
    public p a(int configResId) {
        p tracker = new p(configResId);
        trackers.add(tracker);
        return tracker;
    }

    /** Reports an activity start: trackers with automatic activity tracking send a screen view. */
    public void a(Activity activity) {
        for (p tracker : trackers) {
            if (tracker.autoActivityTracking) {
                tracker.a(activity.getClass().getName());
                tracker.a(new m().a());
            }
        }
    }

    /** Dispatches the kept hits: each is logged and leaves the pending list. */
    public void b() {
        for (p tracker : trackers)
            tracker.dispatch();
    }
}
