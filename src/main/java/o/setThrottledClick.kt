package o

import android.os.SystemClock
import android.view.View

/**
 * Runs [action] on a click of this view, ignoring the clicks that come less than [intervalMillis]
 * after the last accepted one.
 */
fun View.setThrottledClick(intervalMillis: Long, action: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= intervalMillis) {
            lastClickTime = now
            action(view)
        }
    }
}
