/*
 * Builds or updates PolygonAnnotation objects from points produced by the inherited a(matrix, f),
 * with styling held in an f4 built from color, fill color, thickness, alpha and shape defaults.
 * Both paths need at least two points.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.List;

import shared.Annotation;
import shared.PolygonAnnotation;
import shared.ShapeDefaults;

public class r4 extends m4<f4> {
    public r4(int color, int fillColor, float thickness, float alpha, ShapeDefaults shapeDefaults) {
        super(new f4(color, fillColor, thickness, alpha, shapeDefaults));
    }

    public r4() {
        // Defaults: both colors 0, thickness and alpha 1.0.
        this(0, 0, 1.0f, 1.0f, ShapeDefaults.DEFAULT);
    }

    @Override
    public boolean a(Annotation annotation, Matrix matrix, float f) {
        if (!(annotation instanceof PolygonAnnotation)) {
            throw new IllegalArgumentException("You need to pass a PolygonAnnotation to this shape.");
        }
        List<PointF> scaledPoints = a(matrix, f);
        // With fewer than two points the annotation is left untouched and false is returned.
        if (scaledPoints.size() < 2) {
            return false;
        }
        PolygonAnnotation polygonAnnotation = (PolygonAnnotation) annotation;
        boolean pointsChanged = false;
        if (!polygonAnnotation.getPoints().equals(scaledPoints)) {
            polygonAnnotation.setPoints(scaledPoints);
            pointsChanged = true;
        }
        // The non-short-circuit | makes a(annotation) run even when the points already changed.
        return pointsChanged | a(annotation);
    }

    @Override
    public Annotation a(int n, Matrix matrix, float f) {
        List<PointF> scaledPoints = a(matrix, f);
        if (scaledPoints.size() < 2) {
            return null;
        }
        // n is passed as the first constructor argument.
        PolygonAnnotation polygonAnnotation = new PolygonAnnotation(n, scaledPoints);
        a(polygonAnnotation);
        return polygonAnnotation;
    }
}
