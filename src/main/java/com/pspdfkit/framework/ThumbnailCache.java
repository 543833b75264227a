package com.pspdfkit.framework;

import android.os.Looper;

/**
 * Thread checks for the viewer's caches and fragments.
 */
public class ThumbnailCache {
    /** Throws IllegalStateException with the message when not called on the main thread. */
    public static void checkMainThread(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
