package common

import android.os.SystemClock
import android.view.View

/** A click listener that drops clicks coming within [intervalMillis] of the last one it passed on. */
class DebouncedClickListener(private val intervalMillis: Long, private val action: (View) -> Unit) : View.OnClickListener {
    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < intervalMillis) return
        lastClick = now
        action(v)
    }
}
