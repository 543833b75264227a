/*
 * Static wrappers over android.util.Log: each method makes one Log call at debug, info, warning or
 * error level, using the fixed TAG unless it takes a tag argument. Many members differ only in
 * name, such as logError(Throwable) and logException(Throwable), so callers can use either. No
 * state is kept, and logEntry alone inspects the call stack to find its caller.
 */
package common;

import android.util.Log;

/**
 * The app's static log: messages, optionally tagged, and throwables go to the Android log at the
 * level the member names; untagged entries use the app's tag.
 */
public final class Logger {
    private static final String TAG = "PrireRo";

    /**
     * The constructor is private and empty so the class cannot be instantiated from outside; all
     * its members are static.
     */
    private Logger() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    /** Logs the entry into the calling method. */
    public static void logEntry() {
        // Index 0 of a fresh Throwable's stack trace is logEntry itself, so index 1 is the method
        // that called it.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(TAG, "> " + caller.getClassName() + "." + caller.getMethodName());
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logError(Throwable throwable) {
        // String.valueOf turns a missing message into the text "null" instead of passing null to
        // Log.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void logException(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void log(Throwable throwable) {
        // The log text is the throwable's toString, which is its class name plus any message.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void log(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
    }

    public static void logMessage(String message) {
        Log.i(TAG, message);
    }

    public static void logError(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
    }

    public static void logError(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void report(Throwable throwable) {
        // The message is fixed, so the details come only from the throwable that Log appends.
        Log.e(TAG, "Reported error", throwable);
    }

    public static void report(String message) {
        Log.e(TAG, message);
    }

    public static void report(String tag, String message) {
        Log.e(tag, message);
    }

    public static void reportException(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
