/*
 * Draws a dashed underline beneath every line of text, then lets the base text view paint the text
 * on top. A single stroke paint, built once with a 1dp width and a 2dp-on, 2dp-off dash, is shared
 * by every underline, and its color can be changed at runtime through underLineColor.
 */
package com.pspdfkit.framework.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import com.pspdfkit.framework.UiUtils
import androidx.appcompat.widget.AppCompatTextView as BaseTextView

/**
 * Customized TextView with underline under each text line.
 */
internal class UnderlinedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseTextView(context, attrs, defStyleAttr) {
    private val paint = Paint().apply {
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, context.resources.displayMetrics)
        style = Paint.Style.STROKE
        color = Color.BLUE
        pathEffect = DashPathEffect(floatArrayOf(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.resources.displayMetrics),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.resources.displayMetrics)), 0.0f)
    }
    /**
     * Reused by onDraw for the bounds of each line, so drawing allocates no Rect per line.
     */
    private val bounds = Rect()

    var underLineColor: Int
        get() = paint.color
        set(value) {
            paint.color = value
            // Redraws at once so the new color shows without waiting for another layout or text
            // change.
            invalidate()
        }

    init {
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until lineCount) {
            // getLineBounds fills bounds with the line's box and returns its baseline y; the
            // underline is drawn 2dp below that baseline, spanning the box from left to right.
            val baseline = getLineBounds(i, bounds)
            val x0 = bounds.left
            val x1 = bounds.right
            canvas.drawLine(x0.toFloat(), baseline + UiUtils.dpToPixels(context, 2f), x1.toFloat(), baseline + UiUtils.dpToPixels(context, 2f), paint)
        }

        // Called after the lines so the text is painted over the underlines.
        super.onDraw(canvas)
    }

}
