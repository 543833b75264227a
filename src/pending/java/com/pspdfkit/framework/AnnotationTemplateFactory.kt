package com.pspdfkit.framework

import android.graphics.PointF
import android.graphics.RectF

import com.pspdfkit.annotations.LineEndType

import core.AnnotationBase
import core.CircleShape
import core.FreehandAnnotation
import core.LineShape
import core.RectangleShape

/**
 * Static class responsible for building annotations from templates.
 */
object AnnotationTemplateFactory {

    /**
     * Creates a new [AnnotationBase] based on the given [ShapeTemplateIdentifier] and [FreehandAnnotation],
     * or returns `null` if no annotation can be built.
     */
    @JvmStatic
    fun buildAnnotation(annotation: FreehandAnnotation, shapeTemplateIdentifier: ShapeTemplateIdentifier): AnnotationBase? =
            when (shapeTemplateIdentifier) {
                ShapeTemplateIdentifier.LINE, ShapeTemplateIdentifier.LINE_ARROW_START,
                ShapeTemplateIdentifier.LINE_ARROW_END -> buildLineAnnotation(annotation, shapeTemplateIdentifier)
                ShapeTemplateIdentifier.RECTANGLE,
                ShapeTemplateIdentifier.CIRCLE -> buildShapeAnnotation(annotation, shapeTemplateIdentifier)
                else -> null
            }

    /**
     * Creates a [LineShape] based on the given [FreehandAnnotation].
     */
    private fun buildLineAnnotation(specs: FreehandAnnotation, templateIdentifier: ShapeTemplateIdentifier): LineShape? {
        // Key 100 holds the annotation's lines.
        @Suppress("UNCHECKED_CAST")
        val polylines = specs.properties.get(100, List::class.java) as List<List<PointF>>? ?: ArrayList()

        // A missing key 100 falls back to an empty list, so both cases end here with null.
        if (polylines.isEmpty()) {
            return null
        }

        // We construct a single line only if:
        //   1) The container holds exactly one polyline and no arrow is requested.
        //   2) The container has at least two polylines and an arrow is requested (either start or end).
        // When building an arrow, we use a single polyline only:
        //   1) If arrow end is on, use first.first() and first.last().
        //   2) If arrow start is on, use last.first() and last.last().
        val twoOrMorePolylines = polylines.size >= 2
        // These flags need two or more polylines. With one polyline, the arrow identifiers fall
        // through to the plain-line branch and get no arrow.
        val isArrowToDraw = twoOrMorePolylines && templateIdentifier == ShapeTemplateIdentifier.LINE_ARROW_END
        val isArrowFromDraw = twoOrMorePolylines && templateIdentifier == ShapeTemplateIdentifier.LINE_ARROW_START

        // With one polyline, first() and last() are the same list. A polyline with no points
        // yields null instead of throwing on first().
        return if (polylines.first().isNotEmpty() && polylines.last().isNotEmpty()) {
            val start : PointF
            val end : PointF
            if (isArrowToDraw || isArrowFromDraw) {
                // Drawing the arrow.
                val line = if (isArrowToDraw) polylines.first() else polylines.last()
                // Start and end come from different indices only when there are at least two
                // points. A single-point stroke is rejected.
                if (line.size < 2) return null
                start = line.first()
                end = line.last()
            } else {
                // Constructing the line without any arrows.
                if (polylines.size != 1) {
                    // We build a single line annotation ONLY if we have a single freehand polyline.
                    return null
                }
                // Exactly one polyline remains here, so this is that stroke's first and last
                // point.
                start = polylines.first().first()
                end = polylines.last().last()
            }

            // So far we have our start and end points, build the line from them.
            val line = LineShape(
                    specs.properties.getOrDefault(1, Int.MIN_VALUE)!!.toInt(), start, end)

            // Add arrows, if needed.
            if (isArrowToDraw) {
                // Only the end point gets the open arrow, matching the first polyline's direction
                // from its first point to its last.
                line.setLineEnds(LineEndType.NONE, LineEndType.OPEN_ARROW)
            } else if (isArrowFromDraw) {
                line.setLineEnds(LineEndType.OPEN_ARROW, LineEndType.NONE)
            }

            line
        } else {
            null
        }
    }

    /**
     * Creates a [RectangleShape] or [CircleShape] based on the given [FreehandAnnotation].
     */
    private fun buildShapeAnnotation(specs: FreehandAnnotation, templateIdentifier: ShapeTemplateIdentifier): AnnotationBase? {
        @Suppress("UNCHECKED_CAST")
        val polylines = specs.properties.get(100, List::class.java) as List<List<PointF>>? ?: ArrayList()

        // For shape drawing, we are interested in a single polyline with at least two points.
        if (polylines.size != 1) return null

        // The size check above means firstOrNull() is non-null here. The null test only guards the
        // cast result.
        val polyline = polylines.firstOrNull()
        if (polyline == null || polyline.size < 2) return null

        // Finally, return the appropriate annotation type.
        return when (templateIdentifier) {
            // The shape uses the freehand annotation's whole bounding box, not the polyline's
            // points. Key 1 falls back to Int.MIN_VALUE when absent, as in the line path.
            ShapeTemplateIdentifier.RECTANGLE ->
                RectangleShape(specs.properties.getOrDefault(1, Int.MIN_VALUE)!!.toInt(),
                        specs.getBoundingBox(null as RectF?))
            ShapeTemplateIdentifier.CIRCLE ->
                CircleShape(specs.properties.getOrDefault(1, Int.MIN_VALUE)!!.toInt(),
                                        specs.getBoundingBox(null as RectF?))
            else -> null
        }
    }
}
