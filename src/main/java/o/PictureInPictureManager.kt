package o

import com.prirero.android.di.PictureInPictureActivities

/**
 * Which activities may go to picture-in-picture: screens register the set they allow, or
 * restrict it to one before opening that activity.
 */
object PictureInPictureManager {
    @Volatile
    var allowedActivities: Set<PictureInPictureActivities> = emptySet()
        private set

    @JvmStatic
    fun registerActivities(activities: Array<PictureInPictureActivities>) {
        allowedActivities = activities.toSet()
    }

    @JvmStatic
    fun restrictTo(activity: PictureInPictureActivities) {
        allowedActivities = setOf(activity)
    }

    private val allowed = kotlinx.coroutines.flow.MutableSharedFlow<PictureInPictureActivities>(extraBufferCapacity = 8)

    /** Each activity as it is allowed from now on ([allow]). */
    val activities: kotlinx.coroutines.flow.Flow<PictureInPictureActivities> get() = allowed

    /** Adds [activity] to the allowed ones and tells the [activities] collectors. */
    @JvmStatic
    fun allow(activity: PictureInPictureActivities) {
        allowedActivities = allowedActivities + activity
        allowed.tryEmit(activity)
    }
}
