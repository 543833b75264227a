/*
 * Line shape that turns its first two tracked points, mapped through the given matrix and scale,
 * into a line annotation on a page. createAnnotation builds a new annotation from them, and
 * updateAnnotation rewrites an existing one only when its end points differ, then reapplies the
 * shape's style properties.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.pspdfkit.annotations.LineEndType;

import java.util.List;
import java.util.Objects;

import o.CategoryEventPair;
import shared.PageAnnotation;
import shared.PageLineAnnotation;
import shared.ShapeStyle;

public class LineAnnotationShape extends BaseShape<LineShapeConfig> {
    public LineAnnotationShape() {
        super(new LineShapeConfig());
    }

    /**
     * Second point, or null when fewer than two points exist; more than two are ignored.
     */
    private PointF getEndPoint(Matrix matrix, float scale) {
        List<PointF> points = this.getPoints(matrix, scale);
        PointF point;
        if(points.size() < 2) {
            point = null;
        } else {
            point = points.get(1);
        }

        return point;
    }

    /**
     * First point, with the same rule of null for fewer than two points.
     */
    private PointF getStartPoint(Matrix matrix, float scale) {
        List<PointF> points = this.getPoints(matrix, scale);
        PointF point;
        if(points.size() < 2) {
            point = null;
        } else {
            point = points.get(0);
        }

        return point;
    }

    public LineAnnotationShape(int color, int fillColor, float thickness, float alpha, ShapeStyle style, CategoryEventPair<LineEndType, LineEndType> lineEnds) {
        super(new LineShapeConfig(color, fillColor, thickness, alpha, style, lineEnds));
    }

    @Override
    public PageAnnotation createAnnotation(int pageIndex, Matrix matrix, float scale) {
        PointF startPoint = this.getStartPoint(matrix, scale);
        PointF endPoint = this.getEndPoint(matrix, scale);
        PageLineAnnotation lineAnnotation;
        // Fewer than two points yield no annotation rather than a degenerate line.
        if(startPoint != null && endPoint != null) {
            lineAnnotation = new PageLineAnnotation(pageIndex, startPoint, endPoint);
            this.applyProperties(lineAnnotation);
        } else {
            lineAnnotation = null;
        }

        return lineAnnotation;
    }

    @Override
    public boolean updateAnnotation(PageAnnotation annotation, Matrix matrix, float scale) {
        if(!(annotation instanceof PageLineAnnotation)) {
            // Only line annotations can be updated by this shape; any other type is rejected.
            throw new IllegalArgumentException("You need to pass a LineAnnotation to this shape.");
        } else {
            PointF startPoint = this.getStartPoint(matrix, scale);
            PointF endPoint = this.getEndPoint(matrix, scale);
            boolean changed = false;
            if(startPoint != null && endPoint != null) {
                PageLineAnnotation lineAnnotation = (PageLineAnnotation)annotation;
                CategoryEventPair points = lineAnnotation.getPoints();
                // Points are rewritten only when either end differs, so an unchanged line is not
                // written or synchronized again.
                if(!Objects.equals(points.first, startPoint) || !Objects.equals(points.second, endPoint)) {
                    CommonUtils.checkArgumentNotNull(startPoint, "point1", "Points may not be null.");
                    CommonUtils.checkArgumentNotNull(endPoint, "point2", "Points may not be null.");
                    // Stores the new points under property 100 and pushes the change to the native
                    // object when one is attached.
                    lineAnnotation.properties.put(100, PageLineAnnotation.createPoints(startPoint, endPoint));
                    lineAnnotation.internal.synchronizeToNativeObjectIfAttached(true, true);
                    changed = true;
                }

                // The non-short-circuit | makes applyProperties run even when the points already
                // changed; the result is true if either step changed something.
                return this.applyProperties(annotation) | changed;
            }

            // Without two points nothing is touched and false is returned.
            return false;
        }
    }
}
