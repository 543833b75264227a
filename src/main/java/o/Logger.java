/*
 * Sends messages to Android's Log only when the class-wide level allows them. That level is set
 * once from the build flag: debug builds let every priority through, while other builds let
 * through only warnings and above. Most overloads feed a few guarded calls that use TAG when no
 * tag is given. The methods that take no parameters log nothing.
 */
package o;

import android.util.Log;

public final class Logger {
    /**
     * Compared against android.util.Log priorities, where 2 is VERBOSE and 5 is WARN. At 5, the
     * debug-level log() calls are dropped, but warning, error and wtf calls still print.
     */
    private static int logLevel = BuildFlags.DEBUG ? 2 : 5;

    public static void wtf(String str, String str2) {
        // Both starting levels (2 and 5) are at most 6, so this check passes in either build.
        if (logLevel <= 6) {
            Log.wtf(str, str2);
        }
    }

    public static void wtf(String str, String str2, Throwable th) {
        if (logLevel <= 6) {
            Log.wtf(str, str2, th);
        }
    }

    // No-op logging entry points.
    public static void logVerbose() {}

    public static void logVerboseWithThrowable() {}

    public static void logDebug() {}

    public static void logDebugWithThrowable() {}

    public static void logInfo() {}

    public static void logInfoWithThrowable() {}

    public static void logWarn() {}

    public static void logWarnWithThrowable() {}

    public static void logError() {}

    public static void logErrorWithThrowable() {}

    private static final String TAG = "PrireRo";

    public static void warning(String tag, String message) {
        if (logLevel <= Log.WARN) {
            Log.w(tag, message);
        }
    }

    public static void warning(String tag, String message, Throwable th) {
        if (logLevel <= Log.WARN) {
            Log.w(tag, message, th);
        }
    }

    public static void warn(String message) {
        warning(TAG, message);
    }

    public static void error(String message) {
        if (logLevel <= Log.ERROR) {
            Log.e(TAG, message);
        }
    }

    public static void error(Throwable th) {
        // getMessage may return null; String.valueOf then logs the text "null" instead of passing
        // a null message. A null th throws here.
        error(th, String.valueOf(th.getMessage()));
    }

    public static void error(Throwable th, String message) {
        if (logLevel <= Log.ERROR) {
            Log.e(TAG, message, th);
        }
    }

    public static void error(String tag, String message, Throwable th) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, message, th);
        }
    }

    public static void log(String message) {
        if (logLevel <= Log.DEBUG) {
            Log.d(TAG, message);
        }
    }

    public static void log(String message, Throwable th) {
        if (logLevel <= Log.DEBUG) {
            Log.d(TAG, message, th);
        }
    }

    /** Formats the message with String.format before logging it at debug level. */
    public static void log(String format, Object... args) {
        // The string is built inside the guard, so builds at level 5 never pay for String.format.
        if (logLevel <= Log.DEBUG) {
            Log.d(TAG, String.format(format, args));
        }
    }

    public static void logError(Throwable th) {
        // Logs the throwable's toString, which holds the class name and message, while
        // error(Throwable) logs only the message.
        error(th, String.valueOf(th));
    }

    public static void logError(String message, Throwable th) {
        error(th, message);
    }

    public static void logException(Throwable th) {
        error(th, String.valueOf(th));
    }
}
