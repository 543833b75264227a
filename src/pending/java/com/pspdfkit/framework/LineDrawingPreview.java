/*
 * Previews a straight line snapped to a 45 degree diagonal from a start point. The constructor
 * takes the snap threshold and dash intervals from the configuration, and the color, stroke width
 * and stroke offset from the annotation theme. snapPoint adjusts the given point in place and
 * rebuilds or clears the path; draw paints the path and clearPath empties it.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.pspdfkit.configuration.PdfConfiguration;

/**
 * Snaps a drawn point to the 45 degree diagonal from the start point and previews the snapped line.
 */
public class LineDrawingPreview {

    private Path path = new Path();
    private final Paint paint;
    private final float snapThreshold;
    private final float strokeOffset;

    public LineDrawingPreview(PdfConfiguration configuration){
        final AnnotationThemeConfiguration theme = FrameworkUtils.getAnnotationThemeConfiguration();
        snapThreshold = configuration.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver();
        strokeOffset = theme.strokeOffset;
        paint = new Paint();
        paint.setColor(theme.color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(theme.strokeWidth);

        // Dash intervals of the preview line come from the configuration.
        final int dashCount = configuration.MediaBrowserCompat$SearchResultReceiver().size();
        final float[] intervals = new float[dashCount];
        for (int i = 0; i < dashCount; i++) {
            intervals[i] = configuration.MediaBrowserCompat$SearchResultReceiver().get(i);
        }
        paint.setPathEffect(new DashPathEffect(intervals, 0f));
    }

    public void clearPath() {
        path.reset();
    }

    public PointF snapPoint(float firstValueX, float firstValueY, PointF pointF, float transformationValue) {
        // The threshold is divided by the current scale: a threshold of 10 at a scale of 2 allows
        // 5 units of difference between |dx| and |dy|.
        float threshold = snapThreshold / transformationValue;
        if (threshold == 0) {
            // Feature disabled.
            return pointF;
        }

        float dx = pointF.x - firstValueX;
        float dy = pointF.y - firstValueY;

        // With start (0,0), point (10,12) and threshold 5, the difference is 2, which is below 5,
        // so d = 12 and the point becomes (12,12). A zero delta counts as negative and moves the
        // point to the minus side.
        if (Math.abs(Math.abs(dx) - Math.abs(dy)) < threshold) {
            // Snap to a 45deg line.
            float d = Math.max(Math.abs(dx), Math.abs(dy));

            pointF.x = firstValueX + (dx > 0 ? 1 : -1) * d;
            pointF.y = firstValueY + (dy > 0 ? 1 : -1) * d;

            // apply the offset
            float fx = pointF.x;
            float fy = pointF.y;
            float sox = strokeOffset / transformationValue;
            // Only the preview path is lengthened by the offset: each end moves outward by sox
            // along both axes, while the returned point keeps its snapped position.
            if (sox > 0) {
                float diffSox = (firstValueX < fx ? 1 : -1) * sox;
                firstValueX -= diffSox;
                fx += diffSox;
                float diffSoy = (firstValueY < fy ? 1 : -1) * sox;
                firstValueY -= diffSoy;
                fy += diffSoy;
            }

            path.reset();
            path.moveTo(firstValueX, firstValueY);
            path.lineTo(fx, fy);

        } else {
            // A point outside the threshold clears the path, so draw shows nothing, and the point
            // is returned unchanged.
            path.reset();
        }

        return pointF;
    }

    public void draw(Canvas canvas) {
        if(path.isEmpty()){
            return;
        }
        canvas.drawPath(path, paint);
    }
}
