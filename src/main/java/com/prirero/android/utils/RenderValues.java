package com.prirero.android.utils;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * The values a Mustache template is rendered with, by key.
 */
public class RenderValues extends LinkedHashMap<String, Object> implements Serializable {
    private static final long serialVersionUID = 1L;

    public RenderValues() {
        super();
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
