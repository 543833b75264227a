package o

import android.util.Log

/**
 * Records exceptions the app goes on after for the crash reports, with the custom keys set at the
 * time (logged here, as no crash reporting service is linked).
 */
class CrashReporter private constructor() {
    /** Holds the custom keys attached to the next reports. */
    class Core {
        @JvmField
        val customKeys: MutableMap<String, String> = LinkedHashMap()
    }

    @JvmField
    val core = Core()

    fun recordException(error: Throwable) {
        Log.e(TAG, "Recorded exception, keys ${core.customKeys}", error)
    }

    companion object {
        private const val TAG = "CrashReporter"
        private val instance = CrashReporter()

        @JvmStatic
        fun getInstance(): CrashReporter = instance

        /** Records an exception the app goes on after. */
        @JvmStatic
        fun report(error: Throwable) = instance.recordException(error)
    }
}
