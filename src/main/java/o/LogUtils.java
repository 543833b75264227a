package o;

import android.util.Log;

/**
 * Error logging of the app's helpers.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
