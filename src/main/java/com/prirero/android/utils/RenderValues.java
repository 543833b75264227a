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

    public RenderValues(java.util.Map<String, ?> values) {
        super(values);
    }
}
