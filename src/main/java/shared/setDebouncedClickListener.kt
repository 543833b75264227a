package shared

import android.view.View
import o.setThrottledClick

/** Interval after an accepted click during which further clicks are ignored. */
private const val DEBOUNCE_MILLIS = 500L

/** Runs [action] on a click of this view, ignoring double taps (clicks within 500 ms). */
fun View.setDebouncedClickListener(action: (View) -> Unit) = setThrottledClick(DEBOUNCE_MILLIS, action)
