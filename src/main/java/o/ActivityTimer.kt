package o

import android.os.SystemClock

/** Marks when the app was last resumed or paused (ComponentManager ticks it on both). */
class ActivityTimer private constructor() {
    @Volatile
    var lastTick = 0L
        private set

    fun tick() {
        lastTick = SystemClock.elapsedRealtime()
    }

    companion object {
        @JvmStatic
        val instance = ActivityTimer()
    }
}
