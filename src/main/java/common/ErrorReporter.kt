/*
 * Writes errors to the Android log at error level under the fixed tag, or under the caller's tag
 * in reportTagged. The report, reportError, reportException and error overloads differ only in
 * their default message. The log overloads are milder: a throwable goes at warning level and a
 * message at info.
 */
package common

import android.util.Log

/**
 * Reports an error that the caller goes on after: logged with its stack trace.
 */
object ErrorReporter {
    private const val TAG = "ErrorReporter"

    @JvmStatic
    fun report(error: Throwable?) {
        // A null error logs the message alone.
        Log.e(TAG, "Reported error", error)
    }

    @JvmStatic
    fun report(error: Throwable?, message: String) {
        Log.e(TAG, message, error)
    }

    @JvmStatic
    fun report(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun reportTagged(tag: String, message: String, error: Throwable?) {
        Log.e(tag, message, error)
    }

    @JvmStatic
    fun reportError(error: Throwable?) {
        Log.e(TAG, "Reported error", error)
    }

    @JvmStatic
    fun reportError(error: Throwable?, message: String) {
        Log.e(TAG, message, error)
    }

    @JvmStatic
    fun reportException(error: Throwable?, message: String) {
        Log.e(TAG, message, error)
    }

    @JvmStatic
    fun reportException(error: Throwable?) {
        Log.e(TAG, "Reported exception", error)
    }

    @JvmStatic
    fun error(error: Throwable?) {
        Log.e(TAG, "Reported error", error)
    }

    @JvmStatic
    fun log(error: Throwable?) {
        Log.w(TAG, "Logged error", error)
    }

    @JvmStatic
    fun log(message: String) {
        Log.i(TAG, message)
    }
}
