package com.prirero.android.utils;

/**
 * Marker values: a template rendered with {@link #INSTANCE} is returned as it is.
 */
public final class DoNotRenderValues extends RenderValues {
    private static final long serialVersionUID = 1L;

    public static final DoNotRenderValues INSTANCE = new DoNotRenderValues();

    private DoNotRenderValues() {
        super();
    }
}
