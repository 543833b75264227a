package o

import android.os.SystemClock

/** Timers by key: start notes the time, elapsedMillis reads the time since and forgets the key. */
object EventTimer {
    private val starts = HashMap<String, Long>()

    @JvmStatic
    fun start(key: String) {
        synchronized(starts) { starts[key] = SystemClock.elapsedRealtime() }
    }

    /** 0 for a key that was not started. */
    @JvmStatic
    fun elapsedMillis(key: String): Long {
        val start = synchronized(starts) { starts.remove(key) } ?: return 0
        return SystemClock.elapsedRealtime() - start
    }
}
