package common

import android.os.SystemClock
import android.view.View

/** A click listener that drops the clicks coming sooner than intervalMillis after the last one it passed on. */
class ThrottledClickListener(private val intervalMillis: Int, private val onClick: (View) -> Unit) : View.OnClickListener {
    private var lastClickAt = 0L
    private var clicked = false

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (clicked && now - lastClickAt < intervalMillis) return
        clicked = true
        lastClickAt = now
        this.onClick.invoke(view)
    }
}
