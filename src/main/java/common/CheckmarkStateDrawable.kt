package common

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable

/** Shows a [CheckmarkDrawable] while its view is checked or selected, and nothing otherwise. */
class CheckmarkStateDrawable(checkmarkColor: Int?, backgroundColor: Int?) : StateListDrawable() {
    init {
        val mark = CheckmarkDrawable(checkmarkColor, backgroundColor)
        addState(intArrayOf(android.R.attr.state_checked), mark)
        addState(intArrayOf(android.R.attr.state_selected), mark)
        addState(intArrayOf(), ColorDrawable(0))
    }
}
