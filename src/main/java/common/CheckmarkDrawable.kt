/*
 * Draws a filled circle and a stroked check mark, both centred in the bounds and sized to their
 * shorter side. Both parts share one anti-aliased paint, so alpha and colour filter apply to each.
 */
package common

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A check mark in [checkmarkColor] on a filled circle of [backgroundColor]; a null colour leaves
 * that part undrawn.
 */
open class CheckmarkDrawable(private val checkmarkColor: Int?, private val backgroundColor: Int?) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun draw(canvas: Canvas) {
        val b = bounds
        // The shorter side keeps the circle round in non-square bounds, and empty bounds draw
        // nothing.
        val size = minOf(b.width(), b.height()).toFloat()
        if (size <= 0f) return
        val cx = b.exactCenterX()
        val cy = b.exactCenterY()
        backgroundColor?.let {
            paint.style = Paint.Style.FILL
            paint.color = it
            canvas.drawCircle(cx, cy, size / 2f, paint)
        }
        checkmarkColor?.let {
            paint.style = Paint.Style.STROKE
            // The stroke scales with the size: bounds of 48 px give a 4.8 px line.
            paint.strokeWidth = size / 10f
            paint.strokeCap = Paint.Cap.ROUND
            paint.color = it
            val path = Path()
            // The points are fractions of the size from the centre. For a size of 100 the mark
            // runs from (cx-25, cy) down to (cx-7, cy+18), then up to (cx+27, cy-17).
            path.moveTo(cx - size * 0.25f, cy)
            path.lineTo(cx - size * 0.07f, cy + size * 0.18f)
            path.lineTo(cx + size * 0.27f, cy - size * 0.17f)
            canvas.drawPath(path, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
