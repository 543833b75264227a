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
}
