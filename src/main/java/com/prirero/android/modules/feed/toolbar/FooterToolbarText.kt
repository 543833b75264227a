package com.prirero.android.modules.feed.toolbar

import android.content.Context
import android.util.TypedValue

/**
 * How a feed block's footer buttons are laid out: their label's style, size and colour, their side
 * margins, and whether the first button drops its parent's left or right padding.
 */
open class FooterToolbarText(context: Context) {

    var removeLeftParentPadding: Boolean = false
    var removeRightParentPadding: Boolean = false

    /** A text appearance style for the label; 0 keeps the layout's own. */
    var labelStyle: Int = 0

    var textSize: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.resources.displayMetrics)
    var textColor: Int = 0xFF969696.toInt()

    var marginLeft: Int = dp(context, 8f)
    var marginRight: Int = dp(context, 8f)

    private fun dp(context: Context, value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
}
