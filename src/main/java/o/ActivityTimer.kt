package o

/** Ticked by ComponentManager when the app is resumed or paused; nothing in the app reads the ticks. */
class ActivityTimer private constructor() {
    fun tick() {
    }

    companion object {
        @JvmStatic
        val instance = ActivityTimer()
    }
}
