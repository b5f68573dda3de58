/*
 * Small replacement for Google Analytics v4 (not served here): the event hit builder.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class j {
    private final Map<String, String> hit = new HashMap<String, String>();

    public j(String category, String action) {
        hit.put("&t", "event");
        hit.put("&ec", category);
        hit.put("&ea", action);
    }

    /** Builds the hit. */
    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}
