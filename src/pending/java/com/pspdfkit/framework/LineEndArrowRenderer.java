/*
 * Strokes a polyline through the inherited points and draws an optional shape at each end, scaled
 * by the page scale. onDraw calls adjustEndPoint once per end, and that method leaves its output
 * in the shared fields pointX, pointY and angle. Each result is therefore copied to locals before
 * the next call overwrites it. The line is built from straight segments, or through
 * RoundedRectPathBuilder.buildPath when a border effect is on, and most end types pull the line
 * back to make room for their shape. drawLineEnd then places each shape at the original endpoint
 * by scaling, rotating and translating it with the shared transformMatrix.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;

import com.pspdfkit.annotations.LineEndType;

import java.util.ArrayList;
import java.util.List;

import internal.PathRecalculator;
import internal.ValuePair;

/**
 * Draws an annotation shape through its points, with optional line ends.
 */
public class LineEndArrowRenderer extends PointPathTool {
    protected final Path linePath = new Path();

    /**
     * Scratch path and matrix for transformed output, reused for the line and for both end shapes
     * in turn.
     */
    private final Path strokePath = new Path();
    private final Matrix transformMatrix = new Matrix();

    /**
     * Outputs of adjustEndPoint: the adjusted endpoint and the segment angle, measured with y
     * taken upward.
     */
    private float pointX;
    private float pointY;
    private float angle;

    /**
     * arrowWidth stays fixed; arrowSize starts at 12 and is recomputed in onMatrixChanged.
     */
    private float arrowWidth = 1.75f;
    private float arrowSize = 12f;

    private ValuePair<LineEndType, LineEndType> lineEnds;

    public LineEndArrowRenderer() {
        this(0, 0, 1f, 1f, PathRecalculator.DEFAULT, ValuePair.create(LineEndType.NONE, LineEndType.NONE));
    }

    public ValuePair<LineEndType, LineEndType> getLineEnds() {
        return lineEnds;
    }

    public void setLineEnds(ValuePair<LineEndType, LineEndType> lineEnds) {
        this.lineEnds = lineEnds;
    }

    public LineEndArrowRenderer(int currentPadding, int maxPadding,
                                float currentPageScale, float maxPageScale, PathRecalculator recalculatePathFunction,
                                ValuePair<LineEndType, LineEndType> lineEnds) {
        super(currentPadding, maxPadding, currentPageScale, maxPageScale, recalculatePathFunction);

        this.lineEnds = lineEnds;
    }

    @Override
    protected void onMatrixChanged(Matrix matrix, float pageScale) {
        super.onMatrixChanged(matrix, pageScale);

        // The base size 12 is scaled through the matrix and then divided by pageScale, so the
        // result is kept in page units.
        arrowSize = CoordinateTransformer.scaleLength(12f, matrix) / pageScale;
    }

    private void adjustEndPoint(LineEndType lineEnd, PointF start, PointF end) {
        pointX = start.x;
        pointY = start.y;
        float endX = end.x;
        float endY = end.y;

        // A NONE end keeps the start point and a zero angle.
        angle = 0;
        if (lineEnd == LineEndType.NONE) {
            return;
        }

        // d is how far the start is pulled back along the segment, derived from the line
        // thickness, arrowWidth and arrowSize.
        float d = RoundedRectPathBuilder.calculateLineEndLength(start, end, thickness, arrowWidth, arrowSize);

        // Nudging equal coordinates keeps r above zero and keeps atan2 defined. For example, with
        // start (0,0) and end (10,0), endY becomes 0.01, r is about 10, (dx, dy) is about (1,
        // 0.001) and the angle is about -0.001.
        if (pointX == endX) endX += 0.01f;
        if (pointY == endY) endY += 0.01f;
        float r = (float)Math.sqrt(Math.pow(endX - pointX, 2) + Math.pow(endY - pointY, 2));
        if (r <= 0.001f) {
            // there is a probability that this value is 0, so we set it to a small
            // number close to 0 to avoid infinite result
            r = 0.001f;
        }
        final float dx = (endX - pointX) / r;
        final float dy = (endY - pointY) / r;

        // y is negated so the angle is measured with y pointing up; onDraw later passes PI minus
        // this angle to drawLineEnd.
        angle = (float)Math.atan2(pointY - endY, endX - pointX);

        // The switch is on the ordinal, so reordering LineEndType changes which types shorten the
        // line. Other types move the start d units toward end: with d = 3 in the example above,
        // the start becomes about (3, 0.003).
        switch (lineEnd.ordinal()) {
            // Line ends that do not shorten the line.
            case 0:
            case 4:
            case 6:
            case 9:

                pointX = start.x;
                pointY = start.y;
                break;
            default:
                pointX = dx * d + start.x;
                pointY = dy * d + start.y;
                break;
        }
    }

    private void drawLineEnd(
            Canvas canvas, Paint stroke, Paint fill, float pageScale,
            LineEndType lineEnd, PointF linePoint, float arrowSize, float angle) {
        if (points.size() < 2) {
            // empty
            return;
        }

        // draw arrowPath.
        Path arrowPath = RoundedRectPathBuilder.createLineEndPath(lineEnd, thickness, arrowSize, linePath, transformMatrix);
        // setScale replaces the previous matrix. Rotation and translation are applied after
        // scaling, so the shape turns about its own origin and is then moved to the scaled
        // endpoint.
        transformMatrix.setScale(pageScale, pageScale);
        transformMatrix.postRotate((float) Math.toDegrees(angle));
        transformMatrix.postTranslate(linePoint.x * pageScale, linePoint.y * pageScale);
        UiUtils.transformPath(arrowPath, strokePath, transformMatrix);

        // The dash effect and the cap are saved and cleared so the end shape is drawn solid with
        // square caps. Both are restored afterwards, leaving the caller's paint unchanged.
        PathEffect pe = stroke.getPathEffect();
        Paint.Cap cap = stroke.getStrokeCap();
        stroke.setPathEffect(null);
        stroke.setStrokeCap(Paint.Cap.SQUARE);

        if (fill != null) {
            // Only ordinals 1, 2, 3, 5 and 8 are filled, and a fill color of 0 (transparent) skips
            // the fill. The stroke is drawn after the fill, so the outline sits on top.
            switch (lineEnd.ordinal()) {
                // Line ends that get filled.
                case 1:
                case 2:
                case 3:
                case 5:
                case 8:
                    if (fill.getColor() != 0) {
                        canvas.drawPath(strokePath, fill);
                    }
                    break;
                default:
                    break;
            }
        }
        canvas.drawPath(strokePath, stroke);

        stroke.setPathEffect(pe);
        stroke.setStrokeCap(cap);
    }

    @Override
    protected void onDraw(final Canvas canvas, Paint stroke, Paint fill, float pageScale) {
        if (points.size() < 2) {
            // empty
            return;
        }

        // With exactly two points, secondPoint and endPoint are the same object, and so are
        // startPoint and endpointPreviousPoint. The reference checks below rely on this.
        final PointF startPoint = points.get(0);
        final PointF secondPoint = points.get(1);
        final PointF endpointPreviousPoint = points.get(points.size() - 2);
        final PointF endPoint = points.get(points.size() - 1);

        // calculate the adjusted end points and tangent angles.
        adjustEndPoint(lineEnds.first, startPoint, secondPoint);
        // Copied at once because the next adjustEndPoint call overwrites pointX, pointY and angle.
        final float adjustedStartX = pointX;
        final float adjustedStartY = pointY;
        final float startTangentAngle = angle;
        adjustEndPoint(lineEnds.second, endPoint, endpointPreviousPoint);
        final float adjustedEndX = pointX;
        final float adjustedEndY = pointY;
        final float endTangentAngle = angle;


        if (!hasBorderEffect()) {
            linePath.reset();
            linePath.moveTo(adjustedStartX, adjustedStartY);
            // With two points the line runs straight between both adjusted ends. With more points,
            // the second and middle points are kept as they are and only the first and last
            // vertices move.
            if (secondPoint == endPoint) {
                linePath.lineTo(adjustedEndX, adjustedEndY);
            } else {
                linePath.lineTo(secondPoint.x, secondPoint.y);
            }

            if (points.size() > 3) {
                // fill all middle points
                for (int i = 2; i < points.size() - 1; ++i) {
                    linePath.lineTo(points.get(i).x, points.get(i).y);
                }
            }

            if (secondPoint != endPoint) {
                linePath.lineTo(adjustedEndX, adjustedEndY);
            }
        } else {
            // Uses the same vertex order as the branch above, collected as points for buildPath;
            // the middle points are added by reference, not copied.
            List<PointF> adjustedPoints = new ArrayList<>(points.size());

            adjustedPoints.add(new PointF(adjustedStartX, adjustedStartY));
            if (secondPoint == endPoint) {
                // If this line only contains 2 points, the second point is the end point, so we need only add one
                // adjusted point.
                adjustedPoints.add(new PointF(adjustedEndX, adjustedEndY));
            } else {
                // Otherwise the second point is kept and the adjusted end point is added after the middle points.
                adjustedPoints.add(new PointF(secondPoint.x, secondPoint.y));
            }

            if (points.size() > 3) {
                // fill all middle points
                for (int i = 2; i < points.size() - 1; ++i) {
                    adjustedPoints.add(points.get(i));
                }
            }

            if (secondPoint != endPoint) {
                adjustedPoints.add(new PointF(adjustedEndX, adjustedEndY));
            }

            // Build the line path from the adjusted points.
            RoundedRectPathBuilder.buildPath(adjustedPoints, borderEffectIntensity, linePath, false);
        }

        // linePath stays in page units: at scale 1 it is drawn directly, otherwise a scaled copy
        // in strokePath is drawn.
        if (pageScale != 1f) {
            transformMatrix.setScale(pageScale, pageScale);
            UiUtils.transformPath(linePath, strokePath, transformMatrix);
            canvas.drawPath(strokePath, stroke);
        } else {
            canvas.drawPath(linePath, stroke);
        }

        // Each shape is placed at the original endpoint, not the shortened one, and rotated by PI
        // minus the tangent angle so it faces away from the line. For example, start (0,0) and
        // second (10,0) give an angle near 0 and a rotation near 180 degrees, so the shape faces
        // -x.
        if (lineEnds.first != LineEndType.NONE) {
            drawLineEnd(
                canvas, stroke, fill, pageScale, lineEnds.first, startPoint,
                RoundedRectPathBuilder.calculateLineEndLength(startPoint, secondPoint, thickness, arrowWidth, arrowSize),
                (float) (Math.PI - startTangentAngle)
            );
        }
        // For the last point, PI minus the angle points from the previous point out past the end,
        // so this shape also faces outward.
        if (lineEnds.second != LineEndType.NONE) {
            drawLineEnd(
                canvas, stroke, fill, pageScale, lineEnds.second, endPoint,
                RoundedRectPathBuilder.calculateLineEndLength(endpointPreviousPoint, endPoint, thickness, arrowWidth, arrowSize), (float) (Math.PI - endTangentAngle)
            );
        }
    }
}
