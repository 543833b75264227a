package o

import java.util.concurrent.ConcurrentHashMap

/**
 * The app's crash reporting: custom keys that describe the current state, and exceptions recorded
 * together with them (written to the app's log; no crash-reporting service is linked in).
 */
class CrashReporter private constructor() {
    class Core {
        val customKeys: MutableMap<String, String> = ConcurrentHashMap()
    }

    val core = Core()

    fun recordException(throwable: Throwable) {
        common.Logger.logException(throwable, "keys: " + core.customKeys)
    }

    companion object {
        private val INSTANCE = CrashReporter()

        @JvmStatic
        fun getInstance(): CrashReporter = INSTANCE
    }
}
