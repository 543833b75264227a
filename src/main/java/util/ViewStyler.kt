package util

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** Small view helpers of the feed blocks. */
class ViewStyler {
    companion object {
        /** Adds a 1 px line of [color] ("#rrggbb") across this layout, after its last child. */
        fun LinearLayout.separate(color: String) {
            addView(View(context).apply {
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                setBackgroundColor(Color.parseColor(color))
            })
        }

        /** Makes this text view act as a button: clickable, focusable, with the theme's pressed feedback. */
        fun TextView.setup() {
            isClickable = true
            isFocusable = true
            val selector = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, selector, true)
            setBackgroundResource(selector.resourceId)
        }
    }
}
