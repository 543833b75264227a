package com.pspdfkit.framework;

/**
 * A view that can release what it holds (bitmaps, listeners) so it can be reused.
 */
public interface dh {
    void recycle();
}
