package shared

import android.os.SystemClock
import android.view.View

/** Interval after an accepted click during which further clicks are ignored. */
private const val DEBOUNCE_MILLIS = 500L

/**
 * Runs [action] on a click of this view, ignoring the clicks that come within 500 ms of the last
 * accepted one (double taps).
 */
fun View.setDebouncedClickListener(action: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= DEBOUNCE_MILLIS) {
            lastClickTime = now
            action(view)
        }
    }
}
