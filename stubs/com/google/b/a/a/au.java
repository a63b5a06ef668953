/* Stand-in for the analytics library's hit builder: an event hit as a map. */
package com.google.b.a.a;

import java.util.HashMap;
import java.util.Map;

public class au {
    private final Map<String, String> hit = new HashMap<>();

    /** An event hit. */
    public static au a(String category, String action, String label, Long value) {
        au builder = new au();
        builder.hit.put("type", "event");
        builder.hit.put("category", category);
        builder.hit.put("action", action);
        builder.hit.put("label", label);
        builder.hit.put("value", String.valueOf(value));
        return builder;
    }

    /** The hit. */
    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
