package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import compat.DisplayCutoutInfo;
import o.LayoutDirectionHelper;

public class Magnifier {
    private final View view;
    private int extraOffsetY = 0;
    private float touchX;
    private float touchY;
    private float zoom = 1.25f;
    private final float cornerRadius;
    private final float halfWidth;
    private final float halfHeight;
    private float offsetX;
    private float offsetY;
    private Path clipPath = new Path();
    private final ContentRenderer contentRenderer;
    private Bitmap bitmap;
    private RectF bounds = new RectF();
    private Matrix matrix = new Matrix();
    private final int[] windowLocation = new int[2];
    private boolean shown = false;
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    Magnifier(View view) {
        CommonUtils.requireNonNull(view, "View to magnify may not be null.");
        this.view = view;
        // Keep the magnifier below the display cutout.
        LayoutDirectionHelper.setOnApplyWindowInsetsListener(view, (view1, insets) -> {
            DisplayCutoutInfo displayCutout = insets.getDisplayCutout();

            if (displayCutout != null) {
                // Without a cutout, the previous inset is kept.
                extraOffsetY = displayCutout.getSafeInsetTop();
            }

            return insets.consumeInsets();
        });

        final Context context = view.getContext();

        contentRenderer = new ContentRenderer(view);
        halfWidth = UiUtils.dpToPx(context, 100) / 2.0f;
        halfHeight = UiUtils.dpToPx(context, 48) / 2.0f;

        // These offsets determine where is the magnifier positioned relative to the position of the
        // touch event. Negative X values move the magnifier to the left side, positive X values move
        // the magnifier to the right side. Negative Y value move the magnifier to top above the touch
        // position, positive values move the magnifier lower below the touch position.
        offsetX = UiUtils.dpToPx(context, 0);
        offsetY = UiUtils.dpToPx(context, -42);
        cornerRadius = UiUtils.dpToPx(context, 8);
    }

    public void prepare() {
        contentRenderer.prepare();
    }

    public void release() {
        contentRenderer.release();
    }

    public void show(final float x, final float y) {
        final View rootView = view.getRootView();
        // Cache the current “shown” flag and temporarily set it to `false`
        // while recording the root view into a bitmap (so that we don't get double magnifier
        // in the bitmap).
        final boolean shown = this.shown;
        // Capture a bitmap of the root view to avoid the magnifier showing itself in the generated
        // magnifier image.
        rootView.setDrawingCacheEnabled(true);
        rootView.setDrawingCacheBackgroundColor(Color.WHITE);
        this.shown = false;
        rootView.buildDrawingCache(true);
        Bitmap bitmap = rootView.getDrawingCache(false);
        this.shown = shown;
        // Keep a copy of the bitmap, since the drawing cache is released below.
        if (bitmap != null) {
            bitmap = Bitmap.createBitmap(bitmap);
        }
        // Disable drawing cache to free up some space, we don't need it anymore.
        rootView.setDrawingCacheEnabled(false);

        this.bitmap = bitmap;
        this.shown = true;
        // Touch coordinates are truncated to whole pixels, e.g. 12.7 becomes 12.
        this.touchX = (int) x;
        this.touchY = (int) y;
        // Redraw the view to invoke `.draw(Canvas)`.
        view.invalidate();
    }

    public void hide() {
        this.shown = false;
        view.invalidate();
    }

    public void draw(final Canvas canvas) {
        // A failed capture leaves the bitmap null, so nothing is drawn.
        if (shown && bitmap != null) {
            canvas.save();
            // Constrain the magnifier's position to the boundaries of the `view` modified by the `halfWidth` and `halfHeight`.
            final float x = CommonUtils.clampFloat(touchX,
                    halfWidth - offsetX, view.getWidth() - halfWidth - offsetX);
            // The lower bound adds the cutout inset so the lens top never goes above it: with
            // halfHeight 24dp and offsetY -42dp, the lowest y is 66dp plus inset, giving a top
            // edge at exactly the inset.
            final float y = CommonUtils.clampFloat(touchY,
                    halfHeight - offsetY + extraOffsetY, view.getHeight() - halfHeight - offsetY);
            bounds.set(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
            bounds.offset(view.getScrollX() + offsetX, view.getScrollY() + offsetY);
            // The renderer draws before the rounded clip, so its output is not limited to the lens
            // shape.
            contentRenderer.draw(canvas, bounds.left, bounds.top);
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
            view.getLocationInWindow(windowLocation);
            // The bitmap is in root-window coordinates, so subtract the view's window position and
            // add scroll and the lens offset.
            canvas.translate(view.getScrollX() - windowLocation[0] + offsetX,
                    view.getScrollY() - windowLocation[1] + offsetY);
            matrix.reset();
            // We need to scale using the absolute position of the view, not with relative position.
            // Following matrix assumes that the canvas won't be scrolled nor translated after this point.
            matrix.postScale(zoom, zoom, touchX + windowLocation[0], touchY + windowLocation[1]);
            canvas.drawBitmap(bitmap, matrix, paint);
            canvas.restore();
        }
    }
}
