package common

import android.view.View

/** Shows the view, or takes it out of the layout (GONE). */
fun View.visible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Shows the view, or hides it keeping its place in the layout (INVISIBLE). */
fun View.shown(shown: Boolean) {
    visibility = if (shown) View.VISIBLE else View.INVISIBLE
}
