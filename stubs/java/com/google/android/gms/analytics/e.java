// Stand-in for Google Analytics (not served here): the tracker logs each hit it is given.
// The event hit builder: d category, e action, c label; a() gives the hit's fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e {
    private final Map<String, String> fields = new HashMap<>();

    public e d(String category) {
        fields.put("&ec", category);
        return this;
    }

    public e e(String action) {
        fields.put("&ea", action);
        return this;
    }

    public e c(String label) {
        fields.put("&el", label);
        return this;
    }

    public Map<String, String> a() {
        fields.put("&t", "event");
        return new HashMap<>(fields);
    }
}
