package com.prirero.android.utils;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * The values a Mustache template is rendered with, by key.
 */
public class RenderValues extends LinkedHashMap<String, Object> implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The process-wide values (the active event, its signed-in user, the device's IP address), which every new set of values starts with. */
    private static final java.util.Map<String, Object> shared = new java.util.concurrent.ConcurrentHashMap<>();

    public RenderValues() {
        super();
        putAll(shared);
    }

    public static void setUser(Object value) {
        setShared("user", value);
    }

    public static void setEvent(Object value) {
        setShared("event", value);
    }

    /** Starts with a copy of the given values. */
    public RenderValues(java.util.Map<String, ?> values) {
        super(values);
    }

    /** Keeps a process-wide value under key (none removes it). */
    public static void setShared(String key, Object value) {
        if (value == null) {
            shared.remove(key);
        } else {
            shared.put(key, value);
        }
    }
}
