package com.prirero.android.utils;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * The values a Mustache template is rendered with, by key.
 */
public class RenderValues extends LinkedHashMap<String, Object> implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The active event and its signed-in user, which every new set of values starts with once loaded. */
    private static Object user;
    private static Object event;

    public RenderValues() {
        super();
        if (user != null) {
            put("user", user);
        }
        if (event != null) {
            put("event", event);
        }
    }

    public static void setUser(Object value) {
        user = value;
    }

    public static void setEvent(Object value) {
        event = value;
    }

    /** Starts with a copy of the given values. */
    public RenderValues(java.util.Map<String, ?> values) {
        super(values);
    }

    /** The process-wide values (the device's IP address), set as they change. */
    private static final RenderValues shared = new RenderValues();

    /** Keeps a process-wide value under key. */
    public static void read(String key, Object value) {
        synchronized (shared) {
            shared.put(key, value);
        }
    }
}
