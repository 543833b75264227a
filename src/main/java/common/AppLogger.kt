package common

import android.util.Log

/**
 * The app's log for code of the `common` package: messages and throwables go to the Android log
 * under one tag, at the level the member names.
 */
object AppLogger {
    private const val TAG = "PrireRo"

    @JvmStatic
    fun info(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    @JvmOverloads
    fun warn(message: String, throwable: Throwable? = null) {
        Log.w(TAG, message, throwable)
    }

    @JvmStatic
    fun warn(throwable: Throwable) {
        Log.w(TAG, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun error(message: String?, throwable: Throwable? = null) {
        Log.e(TAG, message ?: "", throwable)
    }

    @JvmStatic
    fun logException(throwable: Throwable, message: String) {
        Log.e(TAG, message, throwable)
    }
}
