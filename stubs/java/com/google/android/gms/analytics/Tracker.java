/*
 * Small replacement for Google Analytics v4: a tracker. It keeps the hits it is sent, each with
 * the screen name set at the time, until they are dispatched.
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
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    /** Sets the screen name of the following hits. */
    public void setScreenName(String name) {
        screenName = name;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<String, String>(hit);
        if (screenName != null)
            kept.put("&cd", screenName);
        hits.add(kept);
    }

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    void dispatch() {
        for (Map<String, String> hit : hits)
            Log.i("Analytics", hit.toString());
        hits.clear();
    }
}
