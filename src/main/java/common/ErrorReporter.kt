package common

import android.util.Log

/**
 * Reports an error that the caller goes on after: logged with its stack trace.
 */
object ErrorReporter {
    private const val TAG = "ErrorReporter"

    @JvmStatic
    fun report(error: Throwable?) {
        Log.e(TAG, "Reported error", error)
    }
}
