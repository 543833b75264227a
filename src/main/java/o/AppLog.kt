/*
 * Static helpers over android.util.Log under one fixed tag, except log(tag, message), which takes
 * its own; info and both log overloads write at info level.
 */
package o

import android.util.Log

/** The app's log for code of the `o` package, at the level each member names. */
object AppLog {
    private const val TAG = "PrireRo"

    @JvmStatic
    fun verbose(message: String) {
        Log.v(TAG, message)
    }

    @JvmStatic
    fun debug(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun info(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun log(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun error(message: String) {
        Log.e(TAG, message)
    }

    /**
     * With no message given, the throwable's own message is used, or empty text when the throwable
     * or its message is null.
     */
    @JvmStatic
    @JvmOverloads
    fun error(throwable: Throwable?, message: String = throwable?.message ?: "") {
        Log.e(TAG, message, throwable)
    }

    @JvmStatic
    fun logError(throwable: Throwable) {
        Log.e(TAG, throwable.message ?: "", throwable)
    }
}
