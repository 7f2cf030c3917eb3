// A plain stand-in for Google Analytics v4's HitBuilders: an event is built into a map of its
// fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {

        private final Map<String, String> campos = new HashMap<String, String>();

        public EventBuilder setCategory(String category) {
            campos.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            campos.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            campos.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(campos);
        }
    }
}
