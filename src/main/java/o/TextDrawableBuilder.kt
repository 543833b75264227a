package o

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape

/** Builds drawables that show a short text, such as an initial, on a coloured shape. */
class TextDrawableBuilder private constructor() {

    /** A circle of [color] with [text] centred on it in white. */
    fun buildRound(text: String?, color: Int): Drawable = RoundText(text ?: "", color)

    private class RoundText(private val text: String, color: Int) : ShapeDrawable(OvalShape()) {
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.WHITE
            textAlign = Paint.Align.CENTER
        }

        init {
            paint.color = color
        }

        override fun draw(canvas: Canvas) {
            super.draw(canvas)
            val b = bounds
            textPaint.textSize = minOf(b.width(), b.height()) / 2f
            val y = b.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f
            canvas.drawText(text, b.exactCenterX(), y, textPaint)
        }
    }

    companion object {
        @JvmStatic
        fun builder(): TextDrawableBuilder = TextDrawableBuilder()
    }
}
