/*
 * Keeps an ordered list of points for a shape drawn point by point. Each touch normally appends a
 * point; while dragging, the last point follows the finger instead. The shape counts as complete
 * from two points, and finish ends dragging and marks the drawing done. getPoints exposes the live
 * list.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import o.DrawingConfig;

public abstract class PointPathTool extends BaseShapeDrawable {
    private boolean dragging = false;
    private boolean finished = false;
    protected final List<PointF> points = new ArrayList<>();

    public void setPoints(PointF... points) {
        replacePoints(Arrays.asList(points));
    }

    /**
     * Copies the given references into the held list and replaces every existing point. An empty
     * list clears it.
     */
    public void replacePoints(List<PointF> list) {
        this.points.clear();
        this.points.addAll(list);
    }

    @Override
    protected boolean isComplete() {
        return this.points.size() >= 2;
    }

    public void finish() {
        this.dragging = false;
        this.finished = true;
        setState(ShapeDrawing.AnnotationStateChange.DONE);
    }

    public List<PointF> getPoints() {
        return this.points;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void removeLastPoint() {
        List<PointF> list = this.points;
        if (list.isEmpty()) {
            return;
        }
        list.remove(list.size() - 1);
    }

    PointPathTool(int i, int i2, float f, float f2, @NonNull DrawingConfig drawingConfig) {
        super(i, i2, f, f2, drawingConfig);
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    // While dragging, the last point follows the touch instead of adding a new one.
    @Override
    public void addPoint(PointF pointF, @NonNull Matrix matrix, float f) {
        List<PointF> list = this.points;
        // With fewer than two points a point is always appended, so a drag after the first point
        // still adds the second. After that, the last PointF is changed in place with set, which
        // also changes it for any caller holding that object.
        if (!this.dragging || list.size() < 2) {
            list.add(pointF);
        } else {
            list.get(list.size() - 1).set(pointF);
        }
    }
}
