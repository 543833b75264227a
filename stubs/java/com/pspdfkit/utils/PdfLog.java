// Stand-in for the unserved PDF SDK: its log facade, written from the project's calls only.
package com.pspdfkit.utils;

import android.util.Log;

/**
 * Passes calls to android.util.Log, formatting only when arguments are given; a null message logs
 * empty.
 */
public final class PdfLog {
    private PdfLog() {}

    private static String format(String message, Object... args) {
        if (message == null) return "";
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    public static void d(String tag, String message, Object... args) { Log.d(tag, format(message, args)); }

    public static void d(String tag, Throwable t, String message, Object... args) { Log.d(tag, format(message, args), t); }

    public static void w(String tag, String message, Object... args) { Log.w(tag, format(message, args)); }

    public static void w(String tag, Throwable t, String message, Object... args) { Log.w(tag, format(message, args), t); }

    public static void e(String tag, String message, Object... args) { Log.e(tag, format(message, args)); }

    public static void e(String tag, Throwable t, String message, Object... args) { Log.e(tag, format(message, args), t); }
}
