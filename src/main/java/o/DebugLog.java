/*
 * Writes fixed warnings under the single tag ViewFinder for the cases the messages name: a view
 * search cut off by its depth limit, or a failed reflective call. Only logDebug uses the caller's
 * own tag, at debug level.
 */
package o;

import android.util.Log;

/** Debug logging of the app's own helpers. */
public final class DebugLog {
    private static final String TAG = "ViewFinder";

    private DebugLog() {
    }

    public static void searchDepthExceeded() {
        Log.w(TAG, "Path is too deep, the search stops at this view");
    }

    public static void childSearchDepthExceeded() {
        Log.w(TAG, "Path is too deep, the search stops before this view's children");
    }

    public static void reflectionFailed() {
        Log.w(TAG, "A method found by reflection could not be called on this view");
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }
}
