/*
 * Builds and draws a square or circle shape whose bounds come either from setBounds or from a
 * touch drag. updateFromTouch records the first touch as the start point, then stretches the
 * bounds to the touch point once both axes reach a minimum length, or, if no bounds exist yet,
 * creates a minimum-size box in the drag direction. drawShape turns the bounds, inset by half the
 * border width, into a path for the shape type and draws the mask and then the shape, inside a
 * separate layer when alpha is below 1.
 */
package com.pspdfkit.framework

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import kotlin.math.abs
import kotlin.math.max
import o.BorderStyle

open class ShapeDrawer(fillColor: Int, strokeColor: Int,
                       strokeWidth: Float, alpha: Float,
                       borderStyle: BorderStyle,
                       val shapeType: ShapeType) :
        BaseShapeDrawable(fillColor, strokeColor, strokeWidth, alpha, borderStyle) {

    /**
     * Set once bounds come from setBounds or a touch; while false, a short drag still produces a
     * minimum-size box.
     */
    private var hasBounds: Boolean = false
    val bounds = RectF()
    private val path = Path()
    private val scaledPath = Path()
    private val scaleMatrix = Matrix()
    private val insetBounds = RectF()

    /** Initial touch coordinates. */
    private var startX = -1f
    /**
     * Together with startX, -1 marks that no drag has started, so the next touch becomes the start
     * point.
     */
    private var startY = -1f
    private val clipBounds = Rect()

    enum class ShapeType {
        SQUARE,
        CIRCLE
    }

    /**
     * sort() swaps reversed edges, so right may be given left of left and bottom above top.
     */
    fun setBounds(left: Float, top: Float, right: Float, bottom: Float) {
        bounds.set(left, top, right, bottom)
        bounds.sort()
        hasBounds = true
    }

    fun setBounds(bounds: RectF) {
        this.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }

    override fun updateFromTouch(touchEvent: PointF, matrix: Matrix, normalizationFactor: Float) {
        // Example: start (100,100), touch (90,120), min length 40 and no bounds yet gives
        // direction (-1, 1), bounds (100,100,60,140), sorted to (60,100,100,140).
        if (startX == -1f || startY == -1f) {
            startX = touchEvent.x
            startY = touchEvent.y
        } else {
            val minSize = CoordinateTransformer.transformLength(32f, matrix) / normalizationFactor
            val shapeSize = CoordinateTransformer.transformLength(getSize(), matrix) / normalizationFactor
            // Rounded shapes need room for shapeSize plus 4.25 stroke widths on each side, e.g.
            // shapeSize 10 and stroke 2 give (10 + 8.5) * 2 = 37, unless minSize is larger.
            val minLineLength = max(
                    (if (isRounded) shapeSize + strokeWidth * 4.25f else shapeSize) * 2f,
                    minSize)
            // Both axes must pass the minimum; a drag that is too short on one axis leaves the
            // existing bounds unchanged.
            if (abs(touchEvent.x - startX) >= minLineLength && abs(
                            touchEvent.y - startY) >= minLineLength) {
                bounds.set(startX, startY, touchEvent.x, touchEvent.y)
                bounds.sort()
                hasBounds = true
            } else if (!hasBounds) {
                val directionX = if (touchEvent.x >= startX) 1f else -1f
                val directionY = if (touchEvent.y >= startY) 1f else -1f
                bounds.set(startX, startY, startX + directionX * minLineLength,
                        startY + directionY * minLineLength)
                bounds.sort()
                hasBounds = true
            }
        }
    }

    override fun drawShape(canvas: Canvas, bitmapPaint: Paint, maskPaint: Paint?, scale: Float) {
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return
        }
        path.reset()
        insetBounds.set(bounds)
        insetBounds.inset(borderWidth / 2f, borderWidth / 2f)
        // Insetting by width - 1 grows a non-positive width w to 2 - w, e.g. bounds width 4 with
        // border 6 gives -2, then 4.
        if (insetBounds.width() <= 0) {
            insetBounds.inset(insetBounds.width() - 1, 0f)
        }
        if (insetBounds.height() <= 0) {
            insetBounds.inset(0f, insetBounds.height() - 1)
        }
        insetBounds.sort()

        when (shapeType) {
            ShapeType.CIRCLE -> if (isRounded) {
                RoundedRectPathBuilder.buildEllipsePath(insetBounds, strokeWidth, path)
            } else {
                CommonUtils.createRoundedRectPath(insetBounds, insetBounds.width() / 2f,
                        insetBounds.height() / 2f, path)
            }

            // The rounded square is inset by a further 4.25 stroke widths before its four corners
            // are passed to the polygon builder.
            ShapeType.SQUARE -> if (isRounded) {
                val roundingFactor = 4.25f
                insetBounds.inset(roundingFactor * strokeWidth, roundingFactor * strokeWidth)
                val corners = listOf(PointF(insetBounds.left, insetBounds.top),
                        PointF(insetBounds.right, insetBounds.top),
                        PointF(insetBounds.right, insetBounds.bottom),
                        PointF(insetBounds.left, insetBounds.bottom))
                RoundedRectPathBuilder.buildPolygonPath(corners, strokeWidth, path, true)
            } else {
                CommonUtils.createRoundedRectPath(insetBounds, 0f, 0f, path)
            }

            else -> throw IllegalStateException("Shape type is not implemented: $shapeType")
        }

        // Setup the canvas state to render onto (render the shape with the configured alpha)
        val savedCount = canvas.save()
        // Below full alpha the shape goes into a layer limited to the clip bounds, or to the whole
        // canvas when getClipBounds reports an empty clip; restoreToCount unwinds it.
        if (alpha < 1) {
            if (canvas.getClipBounds(clipBounds)) {
                UiUtils.saveLayerCompat(canvas, clipBounds.left.toFloat(), clipBounds.top.toFloat(),
                        clipBounds.right.toFloat(), clipBounds.bottom.toFloat(), null)
            } else {
                UiUtils.saveLayerCompat(canvas, 0f, 0f, canvas.width.toFloat(),
                        canvas.height.toFloat(), null)
            }
        }

        // Only scaledPath receives the scaled copy, so path keeps its unscaled coordinates.
        if (scale != 1f) {
            scaleMatrix.setScale(scale, scale)
            UiUtils.transformPath(path, scaledPath, scaleMatrix)

            if (maskPaint != null) {
                canvas.drawPath(scaledPath, maskPaint)
            }

            drawPathWithClear(canvas, scaledPath, bitmapPaint, maskPaint)
        } else {
            if (maskPaint != null) {
                canvas.drawPath(path, maskPaint)
            }

            drawPathWithClear(canvas, path, bitmapPaint, maskPaint)
        }

        // Restore the canvas state after rendering
        canvas.restoreToCount(savedCount)
    }

    private fun drawPathWithClear(canvas: Canvas, path: Path, bitmapPaint: Paint, maskPaint: Paint?) {
        // An invisible shape still gets its mask drawn by the caller, but no fill.
        if (!isVisible) {
            return
        }

        // The CLEAR pass wipes the layer pixels inside the path, and the xfermode is reset so the
        // following draw paints normally.
        if (maskPaint != null && alpha < 1) {
            // Clear the area covered by the shape.
            bitmapPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            canvas.drawPath(path, bitmapPaint)
            bitmapPaint.xfermode = null
        }

        // Render the shape.
        canvas.drawPath(path, bitmapPaint)
    }
}
