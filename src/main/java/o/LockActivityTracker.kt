package o

import android.app.Activity
import java.lang.ref.WeakReference

/** The activity the app lock was last shown over. */
object LockActivityTracker {
    private var last = WeakReference<Activity>(null)

    @JvmStatic
    fun track(activity: Activity?) {
        if (activity != null) last = WeakReference(activity)
    }

    @JvmStatic
    fun lastActivity(): Activity? = last.get()
}
