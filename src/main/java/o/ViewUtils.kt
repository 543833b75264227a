package o

import android.view.View

object ViewUtils {
    /** Shows the view, or takes it out of the layout (GONE). */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Moves [view] into [parent], out of the layout holding it before. */
    @JvmStatic
    fun attach(view: View, parent: android.view.ViewGroup) {
        if (view.parent === parent) return
        (view.parent as? android.view.ViewGroup)?.removeView(view)
        parent.removeAllViews()
        parent.addView(view)
    }
}
