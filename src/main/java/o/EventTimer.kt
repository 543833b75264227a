package o

import android.os.SystemClock

/** Named timers: start stores the time under a key, elapsedMillis reads and drops it. */
object EventTimer {
    private val startTimes = HashMap<String, Long>()

    @JvmStatic
    fun start(key: String) {
        synchronized(startTimes) { startTimes[key] = SystemClock.elapsedRealtime() }
    }

    /** Milliseconds since start(key); 0 for a key that was not started. */
    @JvmStatic
    fun elapsedMillis(key: String): Long {
        val start = synchronized(startTimes) { startTimes.remove(key) } ?: return 0L
        return SystemClock.elapsedRealtime() - start
    }
}
