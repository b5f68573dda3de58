/*
 * Small replacement for Google Analytics v4 (not served here): the screen view hit builder.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class m {
    private final Map<String, String> hit = new HashMap<String, String>();

    public m() {
        hit.put("&t", "screenview");
    }

    /** Starts a new session with this hit. */
    public m b() {
        hit.put("&sc", "start");
        return this;
    }

    /** Builds the hit. */
    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}
