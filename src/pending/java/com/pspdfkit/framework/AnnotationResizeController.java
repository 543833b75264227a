/*
 * Snaps an annotation's resize rectangle and draws a dashed guide line for the snap. resize takes
 * the proposed and calculated rectangles for a dragged handle. It tries a diagonal snap for
 * diagonal handles, or a side snap for horizontal and vertical handles, and writes corrections
 * into the RectF from rectState.b(). On success it stores the handle in activeHandle. updateGuide
 * then turns activeHandle into a Path from the view's handle points, draw paints that Path, and
 * reset clears both and invalidates the view, so a guide appears only after resize succeeds and
 * updateGuide runs.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import com.pspdfkit.configuration.PdfConfiguration;

class AnnotationResizeController {
    private final zh view;
    /**
     * Reused across resize calls: it is fed the snapped and new rects first, then read through its
     * getters and its b() and c() rects.
     */
    private li rectState = new li();
    /**
     * Snap threshold from the configuration, divided by the view's zoom scale before each
     * comparison, so 12 at zoom 2 allows a gap under 6.
     */
    private final float handleTolerance;
    /**
     * Theme length by which the guide line is extended past each of its end points.
     */
    private final float handleSize;
    private final Paint paint;
    /**
     * Handle whose snap last succeeded in resize; updateGuide does nothing while it is null.
     */
    private zh.c activeHandle;
    /**
     * Line built by updateGuide and painted by draw; null means no guide is shown.
     */
    private Path guidePath;

    public AnnotationResizeController(zh view, PdfConfiguration configuration) {
        Rect rect = new Rect();

        final c6 annotationTheme = uf.a();
        this.view = view;
        this.handleTolerance = configuration.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver();
        this.handleSize = annotationTheme.h;

        this.paint = new Paint();
        this.paint.setColor(annotationTheme.g);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(annotationTheme.f);
        // Dash intervals are copied one by one from the configuration list, each unboxed from
        // Float; Android's DashPathEffect needs an even number of entries, at least two.
        float[] resizeIndicatorDashIntervals = new float[configuration.MediaBrowserCompat$SearchResultReceiver().size()];

        for(int i = 0; i < resizeIndicatorDashIntervals.length; ++i) {
            resizeIndicatorDashIntervals[i] = ((Float)configuration.MediaBrowserCompat$SearchResultReceiver().get(i)).floatValue();
        }

        this.paint.setPathEffect(new DashPathEffect(resizeIndicatorDashIntervals, 0.0F));
    }

    /**
     * Clears the handle and the guide and invalidates, so the next draw paints nothing.
     */
    public void reset() {
        this.activeHandle = null;
        this.guidePath = null;
        this.view.invalidate();
    }

    /**
     * Builds the guide for the active handle from two of the view's handle points, then stretches
     * it by handleSize at both ends.
     */
    public void updateGuide() {
        if (this.activeHandle != null) {
            Point pointA = null;
            Point pointB = null;
            Pair pair = null;
            // Each ordinal picks an opposite pair: the diagonal ordinals take two far corners, 1
            // and 6 the left and right centers, and 3 and 4 the top and bottom centers.
            switch(this.activeHandle.ordinal()) {
                case 0:
                    pointA = this.view.a(zh.c.BOTTOM_RIGHT);
                    pointB = this.view.a(zh.c.TOP_LEFT);
                    break;
                case 1:
                case 6:
                    pointA = this.view.a(zh.c.CENTER_LEFT);
                    pointB = this.view.a(zh.c.CENTER_RIGHT);
                    break;
                case 2:
                    pointA = this.view.a(zh.c.BOTTOM_LEFT);
                    pointB = this.view.a(zh.c.TOP_RIGHT);
                    break;
                case 3:
                case 4:
                    pointA = this.view.a(zh.c.TOP_CENTER);
                    pointB = this.view.a(zh.c.BOTTOM_CENTER);
                    break;
                case 5:
                    pointA = this.view.a(zh.c.TOP_RIGHT);
                    pointB = this.view.a(zh.c.BOTTOM_LEFT);
                    break;
                case 7:
                    pointA = this.view.a(zh.c.TOP_LEFT);
                    pointB = this.view.a(zh.c.BOTTOM_RIGHT);
                    break;
            }
            if (pointA != null && pointB != null) {
                pair = new Pair(pointA, pointB);
            }
            // If the view gave no point for either end, the guide is dropped rather than drawn.
            if (pair == null || pair.first == null || pair.second == null) {
                this.reset();
                this.view.invalidate();
                return;
            }

            int pointAX = ((Point)pair.first).x;
            int pointAY = ((Point)pair.first).y;
            int pointBX = ((Point)pair.second).x;
            int pointBY = ((Point)pair.second).y;
            // Vertical and horizontal guides grow by handleSize along their own axis; for example,
            // with handleSize 10 a vertical guide from y 100 to 300 becomes 90 to 310.
            switch(this.directionOf(this.activeHandle)) {
                case VERTICAL:
                    pointAY = (int)((float)pointAY - this.handleSize);
                    pointBY = (int)((float)pointBY + this.handleSize);
                    break;
                case HORIZONTAL:
                    pointAX = (int)((float)pointAX - this.handleSize);
                    pointBX = (int)((float)pointBX + this.handleSize);
                    break;
                case DIAGONAL_TOP_LEFT:
                case DIAGONAL_TOP_RIGHT:
                    // Extend the guide past both points along its slope.
                    float stretch = ((float)(pointBY - pointAY) / (float)(pointBX - pointAX));
                    // The sign keeps each offset pointing away from the other point; for example,
                    // A (0,0), B (100,50) and handleSize 10 give slope 0.5 and a line from
                    // (-10,-5) to (110,55).
                    float multiplier = pointAX >= pointBX ? -1.0F : 1.0F;
                    float offset = this.handleSize * multiplier;
                    int newPointAX = (int)((float)pointAX - offset);
                    pointBX = (int)(offset + (float)pointBX);
                    float originY = (float)pointAY;
                    // Both new y values are measured from A's original x and y, which is why
                    // pointAX is replaced only after them.
                    pointAY = (int)((float)(newPointAX - pointAX) * stretch + originY);
                    pointBY = (int)((float)(pointBX - pointAX) * stretch + originY);
                    pointAX = newPointAX;
                    break;
                default:
                    break;
            }
            this.guidePath = new Path();
            this.guidePath.moveTo((float)pointAX, (float)pointAY);
            this.guidePath.lineTo((float)pointBX, (float)pointBY);
            this.view.invalidate();
        }
    }

    /**
     * Paints the guide with the dashed paint; nothing is drawn until updateGuide has set a path.
     */
    public void draw(Canvas canvas) {
        if (this.guidePath != null) {
            canvas.drawPath(this.guidePath, this.paint);
        }

    }

    /**
     * Returns true and records the handle only when a snap succeeds; if doSave is set and no snap
     * happens, newRect is cleared to zeros.
     */
    public boolean resize(RectF newRect, zh.c handle, RectF snappedRect, RectF calculatedRect, RectF parentRect, boolean doSave, float targetX, float targetY) {
        this.rectState.a(snappedRect, newRect);
        // When h() and d() already equal targetX and targetY, no snapping is tried.
        if (this.rectState.h() != targetX || this.rectState.d() != targetY) {
            boolean success = false;
            if (this.directionOf(handle) == ResizeDirection.DIAGONAL_TOP_LEFT || this.directionOf(handle) == ResizeDirection.DIAGONAL_TOP_RIGHT) {
                RectF rectState = this.rectState.b();
                float width = Math.abs(calculatedRect.width());
                float height = Math.abs(calculatedRect.height());
                // Ratio of the longer side to the shorter one: 300 by 100 gives 3, which stops
                // snapping unless doSave is set, and a zero height with nonzero width makes it
                // infinite, which also stops it.
                float aspect = width > height ? width / height : height / width;
                if (aspect >= 3.0F && !doSave) {
                    return false;
                }

                float startY;
                float startX;
                float endX;
                float endY;
                float dX;
                float dY;
                // Each diagonal ordinal takes one corner of calculatedRect as start, the opposite
                // corner as d, and two matching rectState getters as end; any other ordinal fails.
                switch (handle.ordinal()) {
                    case 0:
                        startX = calculatedRect.left;
                        startY = calculatedRect.top;
                        endX = this.rectState.e();
                        endY = this.rectState.g();
                        dX = calculatedRect.right;
                        dY = calculatedRect.bottom;
                        break;
                    case 2:
                        startX = calculatedRect.right;
                        startY = calculatedRect.top;
                        endX = this.rectState.f();
                        endY = this.rectState.g();
                        dX = calculatedRect.left;
                        dY = calculatedRect.bottom;
                        break;
                    case 5:
                        startX = calculatedRect.left;
                        startY = calculatedRect.bottom;
                        endX = this.rectState.e();
                        endY = this.rectState.a();
                        dX = calculatedRect.right;
                        dY = calculatedRect.top;
                        break;
                    case 7:
                        startX = calculatedRect.right;
                        startY = calculatedRect.bottom;
                        endX = this.rectState.f();
                        endY = this.rectState.a();
                        dX = calculatedRect.left;
                        dY = calculatedRect.top;
                        break;
                    default:
                        return false;
                }

                // delta and aa are the slope and intercept of the diagonal through start and d;
                // start (0,0) and d (100,50) give delta 0.5 and aa 0.
                float delta = (dY - startY) / (dX - startX);
                float aa = dY - delta * dX;
                float bb = dY - endY;
                float cc = dX - endX;
                // ee is the perpendicular distance from the start corner to the line through d and
                // (endX, endY), using the two-point line distance formula.
                float dd = Math.abs(dX * endY + (startX * bb - startY * cc) - dY * endX);
                float ee = (float)(dd / Math.sqrt(Math.pow(bb, 2.0D) + Math.pow(cc, 2.0D)));

                // Move the dragged corner onto the original diagonal when it is close enough.
                if (ee < (doSave ? Float.MAX_VALUE : this.handleTolerance) / this.view.getZoomScale()) {
                    switch(handle.ordinal()) {
                        case 0:
                        case 2:
                            // Shifts top by the diagonal's y at endX minus endY: with delta 0.5,
                            // aa 0, endX 40 and endY 24, top moves by -4; the clamp result is not
                            // used, so the snap counts either way.
                            rectState.top += delta * endX + aa - endY;
                            this.clampToBounds(handle, this.rectState, parentRect);
                            success = true;
                            break;
                        case 5:
                        case 7:
                            rectState.bottom += delta * endX + aa - endY;
                            this.clampToBounds(handle, this.rectState, parentRect);
                            success = true;
                            break;
                    }
                }
            }

            // Side snapping runs only when no diagonal snap succeeded and the call is not saving.
            if (!success && !doSave && (this.directionOf(handle) == ResizeDirection.HORIZONTAL || this.directionOf(handle) == ResizeDirection.VERTICAL)) {
                RectF rectState = this.rectState.b();
                // Equalize the two compared extents when they differ by less than the tolerance.
                float distance = Math.abs(this.rectState.h() - this.rectState.d());
                if (distance < this.handleTolerance / this.view.getZoomScale()) {
                    // Of the handles that reach this branch, ordinals 3 and 4 act only when h() is
                    // below d(), moving left or right outward by the gap; 1 and 6 act only
                    // otherwise, adding the gap to top or subtracting it from bottom.
                    if (this.rectState.h() < this.rectState.d())
                    {
                        switch(handle.ordinal())
                        {
                            case 0:
                            case 5:
                                rectState.left -= distance;
                                // The snap counts only if clampToBounds made no correction
                                // afterwards.
                                success = !this.clampToBounds(handle, this.rectState, parentRect);
                                break;
                            case 3:
                                rectState.left -= distance;
                                success = !this.clampToBounds(handle, this.rectState, parentRect);
                                break;
                            case 4:
                                rectState.right += distance;
                                success = !this.clampToBounds(handle, this.rectState, parentRect);
                                break;
                            case 2:
                            case 7:
                                rectState.right += distance;
                                success = !this.clampToBounds(handle, this.rectState, parentRect);
                                break;
                        }
                    }
                    else
                    {
                        switch(handle.ordinal())
                        {
                            case 0:
                            case 1:
                            case 2:
                                rectState.top += distance;
                                success = !this.clampToBounds(handle, this.rectState, parentRect);
                                break;
                            case 5:
                            case 6:
                            case 7:
                                rectState.bottom -= distance;
                                success = !this.clampToBounds(handle, this.rectState, parentRect);
                                break;
                        }
                    }
                }
            }

            if (success) {
                this.activeHandle = handle;
                return true;
            }
        }

        // Reached without a successful snap; when saving, newRect is then zeroed.
        if (doSave){
            newRect.set(0.0F, 0.0F, 0.0F, 0.0F);
        }

        return false;
    }

    /**
     * Checks the edited rect against the rect that resize passes as parentRect and writes
     * corrections into rectState.b() as differences from rectState.c(); returns true if any
     * correction was written.
     */
    private boolean clampToBounds(zh.c handle, li rectState, RectF snappedRect) {
        PointF pointF = null;
        RectF testRect = rectState.c();
        RectF outRect = rectState.b();
        boolean success = false;

        switch(handle.ordinal()) {
            // Diagonal ordinals correct only when their top or bottom getter passes the bound,
            // using the PointF that c.a returns for four rect values and the crossed bound's
            // horizontal edge, then set both the vertical and the horizontal side from it.
            case 0:
                if (rectState.g() > snappedRect.top) {
                    pointF = c.a(rectState.e(), rectState.g(), rectState.f(), rectState.a(), snappedRect.left, snappedRect.top, snappedRect.right, snappedRect.top);
                    outRect.top = pointF.y - testRect.top;
                    outRect.left = pointF.x - testRect.left;
                    success = true;
                }
                break;
            default:
                break;
            case 5:
                if (rectState.a() < snappedRect.bottom) {
                    pointF = c.a(rectState.f(), rectState.g(), rectState.e(), rectState.a(), snappedRect.left, snappedRect.bottom, snappedRect.right, snappedRect.bottom);
                    outRect.bottom = pointF.y - testRect.bottom;
                    outRect.left = pointF.x - testRect.left;
                    success = true;
                }
                break;
            case 2:
                if (rectState.g() > snappedRect.top) {
                    pointF = c.a(rectState.f(), rectState.g(), rectState.e(), rectState.a(), snappedRect.left, snappedRect.top, snappedRect.right, snappedRect.top);
                    outRect.top = pointF.y - testRect.top;
                    outRect.right = pointF.x - testRect.right;
                    success = true;
                }
                break;
            case 7:
                if (rectState.a() < snappedRect.bottom) {
                    pointF = c.a(rectState.e(), rectState.g(), rectState.f(), rectState.a(), snappedRect.left, snappedRect.bottom, snappedRect.right, snappedRect.bottom);
                    outRect.bottom = pointF.y - testRect.bottom;
                    outRect.right = pointF.x - testRect.right;
                    success = true;
                }
                break;
            // These ordinals test all four sides on their own, so one call can correct several;
            // each side past its bound gets the bound minus c()'s matching side.
            case 1:
            case 3:
            case 4:
            case 6:
                if (rectState.g() > snappedRect.top) {
                    outRect.top = snappedRect.top - testRect.top;
                    success = true;
                }

                if (rectState.a() < snappedRect.bottom) {
                    outRect.bottom = snappedRect.bottom - testRect.bottom;
                    success = true;
                }

                if (rectState.e() < snappedRect.left) {
                    outRect.left = snappedRect.left - testRect.left;
                    success = true;
                }

                if (rectState.f() > snappedRect.right) {
                    outRect.right = snappedRect.right - testRect.right;
                    success = true;
                }
                break;
        }

        return success;
    }


    /**
     * Both updateGuide and resize branch on this mapping; a null handle yields NONE, the same as
     * an unlisted ordinal.
     */
    private ResizeDirection directionOf(zh.c handle) {
        if (handle == null){
            return ResizeDirection.NONE;
        }

        switch(handle.ordinal()) {
            case 0:
            case 7:
                return ResizeDirection.DIAGONAL_TOP_LEFT;
            case 1:
            case 6:
                return ResizeDirection.HORIZONTAL;
            case 2:
            case 5:
                return ResizeDirection.DIAGONAL_TOP_RIGHT;
            case 3:
            case 4:
                return ResizeDirection.VERTICAL;
            default:
                return ResizeDirection.NONE;
        }
    }

    /**
     * Groups handles so that one rule chooses both how the guide is stretched and which snap
     * resize tries.
     */
    enum ResizeDirection {
        NONE,
        VERTICAL,
        HORIZONTAL,
        DIAGONAL_TOP_LEFT,
        DIAGONAL_TOP_RIGHT;
    }


}
