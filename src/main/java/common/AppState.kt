package common

import o.AppVisibility

/** The app's visibility, as the activity keeps it ([AppVisibility]: set on resume, cleared on pause). */
object AppState {
    /** True while the app's activity is on screen. */
    @JvmStatic
    fun isInForeground(): Boolean = AppVisibility.isAppVisible()
}
