package o

import android.view.View

/** Opens a collapsed box of tags out to its full height. */
object FlexboxExpander {
    @JvmStatic
    fun expand(view: View, height: Int) {
        val params = view.layoutParams
        params.height = height
        view.layoutParams = params
    }
}
