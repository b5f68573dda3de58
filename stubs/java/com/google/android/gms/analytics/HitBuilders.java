/*
 * Small replacement for Google Analytics v4: the hit builders.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {
    /**
     * The library's EventBuilder also has setLabel and setValue; this one takes only category and
     * action.
     */
    public static final class EventBuilder {
        private final Map<String, String> hit = new HashMap<String, String>();

        public EventBuilder(String category, String action) {
            hit.put("&t", "event");
            hit.put("&ec", category);
            hit.put("&ea", action);
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }

    public static final class ScreenViewBuilder {
        private final Map<String, String> hit = new HashMap<String, String>();

        public ScreenViewBuilder() {
            hit.put("&t", "screenview");
        }

        /** Starts a new session with this hit. */
        public ScreenViewBuilder setNewSession() {
            hit.put("&sc", "start");
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }
}
