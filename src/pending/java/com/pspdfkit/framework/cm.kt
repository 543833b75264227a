/*
 * A redaction markup tool that reports the REDACTION tool and zl.REDACTION_ANNOTATION. a(RectF)
 * records in n whether f.a finds text rects in the touched area. That flag is returned by g() and
 * decides whether the three-argument a uses the text rects or the touched rectangle itself. The
 * List overload creates a RedactionMarkupAnnotation with no rects and copies the color, fill,
 * outline and overlay settings from the handler.
 */
package com.pspdfkit.framework

import android.graphics.RectF
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant
import shared.BaseMarkupAnnotation
import shared.RedactionMarkupAnnotation

/**
 * Redaction markup tool.
 */
class cm(handler: rb, toolVariant: AnnotationToolVariant) : ul(handler, toolVariant) {

    private val o = handler

    /**
     * A scratch rectangle reused across calls to hold the sorted touch area.
     */
    private val m = RectF()

    /**
     * True when the last touch area held text. It is set by a(RectF) and read by g() and the
     * three-argument a.
     */
    private var n = false

    override fun c(): AnnotationTool = AnnotationTool.REDACTION
    override fun e(): zl = zl.REDACTION_ANNOTATION

    override fun h(): Boolean = false

    override fun i(): Boolean = false

    override fun g(): Boolean = n

    // Checks whether the touched area covers any text on the page.
    override fun a(touchRect: RectF) {
        m.set(touchRect)
        // sort orders the edges so left <= right and top <= bottom. For example, a drag from
        // (50,80) to (10,20) becomes left 10, top 20, right 50, bottom 80.
        m.sort()

        val pdfToViewMatrix = g.getPdfToViewTransformation(null)

        val viewBoundingBox = RectF()
        pg.b(m, viewBoundingBox, pdfToViewMatrix)

        val rects = RectF(viewBoundingBox)
        val selectedTextRects = f.a(e, rects, true, false)
        n = !selectedTextRects.isEmpty()
    }

    override fun a(selectedTextRects: List<RectF>): BaseMarkupAnnotation {
        val annotation = RedactionMarkupAnnotation(
            e,
            emptyList()
        )

        // Property keys: 10 color, 11 fill color, 8001 outline color, 8002 overlay text, 8003 repeat overlay text.
        annotation.properties.a(10, uf.d(o.getColor()))
        annotation.properties.a(11, uf.d(o.getFillColor()))
        annotation.properties.a(8001, uf.d(o.getOutlineColor()))

        annotation.properties.a(8002, o.getOverlayText())
        annotation.properties.a(8003, o.getRepeatOverlayText())

        return annotation
    }

    override fun a(
        annotation: BaseMarkupAnnotation,
        selectedTextRects: List<RectF>,
        selectedScreenRect: RectF
    ) {
        // With text found, the rects come from the selected text. An empty list leaves the
        // annotation's rects as they were.
        if (n) {
            if (selectedTextRects.isNotEmpty()) {
                s2.a(annotation, selectedTextRects)
            }
        } else {
            // If there is no text, use the selected screen rect as the bounding box of the annotation.
            val pdfToViewMatrix = g.getPdfToViewTransformation(null)
            val newBoundingBox = RectF()
            pg.b(
                selectedScreenRect,
                newBoundingBox,
                pdfToViewMatrix
            )

            c.a(newBoundingBox, "newBoundingBox")
            // Property 9 gets its own RectF copy, separate from the instance passed to setRects.
            annotation.properties.a(9, RectF(newBoundingBox))
            annotation.setRects(listOf(newBoundingBox))
        }
    }
}
