package com.pspdfkit.framework

import android.graphics.Matrix
import android.graphics.PointF
import java.util.ArrayList
import kotlin.math.pow
import o.removeAndRecycleView
import o.setMeasureSpecs

/**
 * Keeps ink lines in PDF page coordinates and records when the controller was created and when
 * lines last reached DONE.
 */
open class InkAnnotationController : BaseAnnotationController<InkAnnotationState>, InkAnnotationListener {
  private var creationTime = System.currentTimeMillis() // The epoch time in milliseconds when this controller was created.
  private var lastUpdateTime: Long = 0 // The epoch time in milliseconds when the lines were last marked as done.
  private var lastLinesHash: Int = 0
  private val identityMatrix = Matrix()

  constructor() : super(InkAnnotationState(0, 0, 1f, 1f))

  constructor(
    color: Int,
    opacity: Int,
    width: Float,
    strokeWidth: Float
  ) : super(InkAnnotationState(color, opacity, width, strokeWidth))

  fun getAlpha(): Float = annotationState.getAlpha()

  fun getLineWidth(): Float = annotationState.getLineWidth()

  override fun setAnnotation(
    inputEvent: removeAndRecycleView,
    pageToViewMatrix: Matrix,
    zoomScale: Float,
    forceRepaint: Boolean
  ): Boolean {
    // While drawing, the annotation is not applied and the lines being drawn stay untouched.
    if (annotationState.isDrawing()) {
      return false
    }
    if (inputEvent !is setMeasureSpecs) {
      throw IllegalArgumentException("setAnnotation is implemented only for InkAnnotations.")
    }
    // The `or` is not short-circuiting, so super.setAnnotation runs even when the lines did not
    // change.
    var updated = updateLinesFromAnnotation(inputEvent, pageToViewMatrix, zoomScale)
    updated = updated or super.setAnnotation(inputEvent, pageToViewMatrix, zoomScale, forceRepaint)

    annotationState.invalidate()

    return updated
  }

  fun getColor(): Int = annotationState.getColor()

  fun getFillColor(): Int = annotationState.getFillColor()

  /**
   * Null when there are no lines or when the first line has no points.
   */
  fun getFirstPoint(): PointF? {
    val lines = getLines()
    if (lines.isEmpty()) {
      return null
    }
    val firstLine = lines[0]
    if (firstLine.isEmpty()) {
      return null
    }
    return firstLine[0]
  }

  fun getLines(): List<List<PointF>> = (annotationState as InkAnnotationState).getLines()

  fun isDrawing(): Boolean = annotationState.isDrawing()

  private fun updateLinesFromAnnotation(inputEvent: setMeasureSpecs, pageToViewMatrix: Matrix, zoomScale: Float): Boolean {
    val newLinesRaw: List<*>? = inputEvent.AudioAttributesCompatParcelizer.get(100, MutableList::class.java)
    // A missing value is treated as an empty list of lines.
    val newLines = UiUtils.nullToEmpty(newLinesRaw ?: ArrayList<Any>())
    val newLinesHash = newLines.hashCode()
    // Equal hashes are treated as unchanged lines, which skips the coordinate conversion.
    if (lastLinesHash == newLinesHash) {
      return false
    }
    lastLinesHash = newLinesHash // Cache the hash of the last lines this controller has seen.

    // Copied so postScale does not alter the caller's matrix. For example, zoomScale 2 adds a
    // scale of 0.5.
    val viewToPageMatrix = Matrix(pageToViewMatrix)
    val inverseZoomScale = 1 / zoomScale
    viewToPageMatrix.postScale(inverseZoomScale, inverseZoomScale)

    val newLinesInPdfCoordinates = ArrayList<MutableList<PointF>>(newLines.size)
    for (line in newLines as List<List<PointF>>) {
      val lineInPdfCoordinates = ArrayList<PointF>(line.size)
      for (point in line) {
        val pointInPdfCoordinates = PointF()
        CoordinateTransformer.transformPoint(point, pointInPdfCoordinates, viewToPageMatrix)
        lineInPdfCoordinates.add(pointInPdfCoordinates)
      }
      newLinesInPdfCoordinates.add(lineInPdfCoordinates)
    }

    // Equal converted lines leave the state alone and set no DONE status, so lastUpdateTime is
    // kept.
    if (getLines() == newLinesInPdfCoordinates) {
      return false
    }

    (annotationState as InkAnnotationState).setLines(newLinesInPdfCoordinates, pageToViewMatrix, zoomScale, true)

    // DONE also stamps lastUpdateTime through setStatus.
    setStatus(AnnotationStateChange.Type.DONE)

    return true
  }

  fun getCreationTime(): Long = creationTime

  fun getLastUpdateTime(): Long = lastUpdateTime

  /**
   * Removes the points of the ink lines that are within the given radius of the hit point, splitting the lines there.
   *
   * @param x X coordinate of the ink hit point.
   * @param y Y coordinate of the ink hit point.
   * @param radius The radius of the erased segments.
   * @return Returns true if segments have been removed, false otherwise.
   */
  fun eraseAt(x: Float, y: Float, radius: Float): Boolean {
    val point = PointF(x, y)
    val annotationLines = getLines()
    val lineWidth = getLineWidth()
    // Half the stroke width is added so that touching the stroke's edge counts as a hit. For
    // example, width 4 and radius 6 give (2 + 6)^2 = 64; squared distances avoid a square root.
    val radiusSquared = (lineWidth / 2f + radius).pow(2)
    val resultLines = ArrayList<List<PointF>>(annotationLines.size)
    val pointIndexes = ArrayList<Int>()

    for (line in annotationLines) {
      pointIndexes.clear()

      for (i in line.indices) {
        val p = line[i]
        // Only the single hit point is checked, and the break records each point index at most
        // once.
        for (pp in arrayOf(point)) {
          if (MathUtils.squaredDistance(p.x, p.y, pp.x, pp.y) < radiusSquared) {
            pointIndexes.add(i)
            break
          }
        }
      }

      if (pointIndexes.isNotEmpty()) {
        // Hit points are dropped and the runs between them become separate lines. For example,
        // hits at 2 and 3 in a 6-point line give [0, 2) and [4, 6).
        var lastIndex = 0
        for (index in pointIndexes) {
          if (index - lastIndex > 0) {
            resultLines.add(line.subList(lastIndex, index))
          }
          lastIndex = index + 1
        }
        if (lastIndex < line.size) {
          resultLines.add(line.subList(lastIndex, line.size))
        }
      } else {
        resultLines.add(line)
      }
    }

    // An equal result means nothing was erased. Otherwise the lines, already in page coordinates,
    // are stored with the identity matrix and scale 1.
    if (annotationLines == resultLines) {
      return false
    }

    (annotationState as InkAnnotationState).setLines(resultLines, identityMatrix, 1f, true)

    return true
  }

  override fun setStatus(type: AnnotationStateChange.Type) {
    annotationState.setStatus(type)

    // Only DONE updates lastUpdateTime; other statuses leave it unchanged.
    if (type === AnnotationStateChange.Type.DONE) {
      lastUpdateTime = System.currentTimeMillis()
    }
  }

  /**
   * @param targetMatrix the matrix the scaled points are transformed with
   * @param pageScale the scale applied to the points before they are transformed
   * @return the ink lines scaled and transformed with the given matrix.
   */
  fun getTransformedLines(targetMatrix: Matrix, pageScale: Float): List<List<PointF>> {
    val pdfDocumentLines = getLines()
    val returnValue = ArrayList<List<PointF>>(pdfDocumentLines.size)
    for (pdfDocumentPoints in pdfDocumentLines) {
      val viewPoints = ArrayList<PointF>()
      for (pdfDocumentPoint in pdfDocumentPoints) {
        // The scale is applied before the matrix. For example, (10, 20) with pageScale 2 becomes
        // (20, 40) and is then transformed.
        val scaledPdfPoint = PointF(pdfDocumentPoint.x * pageScale, pdfDocumentPoint.y * pageScale)
        viewPoints.add(scaledPdfPoint)
      }
      CoordinateTransformer.transformPoints(viewPoints, targetMatrix)
      returnValue.add(viewPoints)
    }
    return returnValue
  }

  override fun createAnnotation(
    pageIndex: Int,
    pageToViewMatrix: Matrix,
    zoomScale: Float
  ): removeAndRecycleView? {
    // Not implemented.
    return null
  }

  override fun applyToAnnotation(annotationEvent: removeAndRecycleView, pageToViewMatrix: Matrix, zoomScale: Float): Boolean {
    // Not implemented.
    return false
  }

}
