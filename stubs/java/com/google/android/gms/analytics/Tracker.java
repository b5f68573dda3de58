/*
 * Small replacement for Google Analytics v4 (not served here): a tracker. It keeps the hits it is
 * sent, each with the screen name set at the time, until they are dispatched.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {
    final int configResId;
    boolean autoActivityTracking = false;
    private String screenName;
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    /** Sets the screen name of the following hits. */
    public void a(String name) {
        screenName = name;
    }

    /** Sends a hit built by a builder. */
    public void a(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<String, String>(hit);
        if (screenName != null)
            kept.put("&cd", screenName);
        hits.add(kept);
    }

    /** Enables automatic activity tracking. */
    public void b() {
        autoActivityTracking = true;
    }

    void dispatch() {
        for (Map<String, String> hit : hits)
            Log.i("Analytics", hit.toString());
        hits.clear();
    }
}
