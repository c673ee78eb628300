// Stand-in for the analytics event builder: turns an event into a map of fields.
package com.google.b.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class z {
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public static z a(String category, String action, String label, Long value) {
        z event = new z();
        event.fields.put("category", category);
        event.fields.put("action", action);
        event.fields.put("label", label);
        event.fields.put("value", value == null ? null : value.toString());
        return event;
    }

    public Map<String, String> a() {
        return fields;
    }
}
