/*
 * Draws a policy link as bold dark grey text with no underline; PrireRoPolicyCreator subclasses it
 * to supply the click action.
 */
package com.prirero.android.legalrequirements

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

open class PolicyClickableSpan : ClickableSpan() {

    override fun onClick(widget: View) {
        TODO("not implemented")
    }

    /**
     * Replaces ClickableSpan's default link colour and underline each time the span is drawn.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#FF4A4A4A")
        ds.isUnderlineText = false
        ds.typeface = Typeface.DEFAULT_BOLD
    }
}
