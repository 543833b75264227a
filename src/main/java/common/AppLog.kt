/*
 * Sends messages and throwables to the Android log under one fixed tag, at info, error or debug
 * level.
 */
package common

import android.util.Log

/** The app's log. */
object AppLog {
    private const val TAG = "PrireRo"

    @JvmStatic
    fun info(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun error(error: Throwable) {
        Log.e(TAG, error.message, error)
    }

    @JvmStatic
    fun debug(message: String) {
        Log.d(TAG, message)
    }
}
