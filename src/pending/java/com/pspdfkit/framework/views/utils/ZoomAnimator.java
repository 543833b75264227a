/*
 * Drives an animated zoom of a document view through a page layout controller. startZoom takes an
 * explicit focus point, while startZoomToRect derives the target scale and focus point that fit a
 * content rectangle into a view rectangle; both then hand off to animationStep. Each step
 * interpolates the scale linearly over the duration and passes the controller the ratio of the new
 * scale to the last applied one. The final step applies the target exactly and calls setZoom. The
 * animating flag makes leftover steps return at once and backs isIdle.
 */
package com.pspdfkit.framework.views.utils;

import android.graphics.RectF;
import android.view.animation.AnimationUtils;

import com.pspdfkit.framework.BasePageLayoutController;
import com.pspdfkit.framework.CommonUtils;
import com.pspdfkit.framework.views.document.DocumentView;

import o.LayoutDirectionHelper;

public class ZoomAnimator {
    private BasePageLayoutController zoomController;
    private DocumentView documentView;

    private boolean animating = false;
    private float translationX;
    private float translationY;
    /**
     * Scale applied by the previous step, used to turn each new absolute scale into an incremental
     * factor. For example, going from 1 to 3, a step at t 0.5 computes 2, passes 2 divided by this
     * value, then stores 2.
     */
    private float scale;
    private float startScale;
    private float targetScale;

    /**
     * Both are animation-clock milliseconds from AnimationUtils. lastFrameTime is refreshed after
     * a step is scheduled, so the next step measures its progress from that moment.
     */
    private long startTime;
    private long lastFrameTime;
    private long duration;
    private Runnable frameCallback;

    public ZoomAnimator(DocumentView documentView, BasePageLayoutController zoomController) {
        this.documentView = documentView;
        this.zoomController = zoomController;
    }

    /**
     * Returns the point p that stays fixed when the range start0..end0 is scaled onto
     * start1..end1, found by solving start1 - p = k(start0 - p) and end1 - p = k(end0 - p). For
     * example, content 100..200 onto view 0..400 gives (200*0 - 100*400) / (200 + 0 - 100 - 400) =
     * -40000 / -300 = 133 after integer truncation. Ranges of equal length make the denominator
     * zero, and the midpoint of the first range is returned instead.
     */
    public static int computePivot(int start0, int end0, int start1, int end1) {
        final int den = end0 + start1 - start0 - end1;
        if (den != 0) {
            return (end0 * start1 - start0 * end1) / den;
        } else {
            return (start0 + end0) / 2;
        }
    }

    private void animationStep() {
        if (!animating) {
            return;
        }

        // t is the elapsed time over the duration, measured to the lastFrameTime recorded by the
        // previous step. A non-positive duration forces t to 1 and goes straight to the final
        // branch.
        float t;
        if (duration > 0) {
            t = (float)(lastFrameTime - startTime) / duration;
        } else {
            t = 1;
        }
        if (t < 1) {
            // Linear interpolation: from 1 to 3 at t 0.25 gives 1.5. The step keeps rescheduling
            // itself through frameCallback until t reaches 1.
            final float newScale = startScale + (targetScale - startScale) * t;
            final float deltaScale = newScale / scale;
            zoomController.isZoomWithinLimits(deltaScale, translationX, translationY);
            scale = newScale;

            lastFrameTime = AnimationUtils.currentAnimationTimeMillis();
            LayoutDirectionHelper.postDelayed(documentView, frameCallback, 8);
        } else {
            // The last step lands exactly on targetScale however much time has passed, commits it
            // with setZoom and marks the animator idle.
            final float newScale = targetScale;
            final float deltaScale = newScale / scale;
            zoomController.isZoomWithinLimits(deltaScale, translationX, translationY);
            zoomController.setZoom(targetScale);
            animating = false;
        }
    }

    public boolean isIdle() {
        return !animating;
    }

    public void startZoom(float x, float y, float startScale, float targetScale, long duration) {
        animating = false;
        translationX = x;
        translationY = y;
        scale = startScale;
        this.startScale = startScale;
        this.targetScale = targetScale;
        this.duration = duration;

        zoomController.isScrollWithinLimits(scale, translationX, translationY);
        startTime = lastFrameTime = AnimationUtils.currentAnimationTimeMillis();
        animating = true;
        // With a positive duration the first step is deferred through frameCallback. Otherwise
        // animationStep runs at once and, with t forced to 1, finishes within this call.
        if (this.duration > 0) {
            frameCallback = () -> animationStep();
            LayoutDirectionHelper.postDelayed(documentView, frameCallback, 8);
        } else {
            animationStep();
        }
    }

    public void startZoomToRect(RectF rectViewSpace, RectF rectContentSpace, float startScale, long duration) {
        animating = false;
        // The target is the largest factor that fits the content rectangle inside the view
        // rectangle on both axes, multiplied by the current scale and clamped between the two
        // values read from the controller.
        targetScale = CommonUtils.clampFloat(Math.min(rectViewSpace.width() / rectContentSpace.width(),
                rectViewSpace.height() / rectContentSpace.height()) * startScale, zoomController.getPageGapY(), zoomController.getMaxZoom());
        // Pads the content rectangle around its center to the view's aspect ratio. For example, a
        // 400x200 view, 100x100 content and startScale 1 give targetScale 2 and a visible area of
        // 200x100, so left and right each move out by 50 while top and bottom stay. The caller's
        // rectContentSpace is changed in place.
        float expand = targetScale / startScale;
        float visibleWidth = rectViewSpace.width() / expand;
        float contentWidth = rectContentSpace.width();
        float visibleHeight = rectViewSpace.height() / expand;
        float contentHeight = rectContentSpace.height();
        rectContentSpace.left -= (visibleWidth - contentWidth) / 2;
        rectContentSpace.right += (visibleWidth - contentWidth) / 2;
        rectContentSpace.top -= (visibleHeight - contentHeight) / 2;
        rectContentSpace.bottom += (visibleHeight - contentHeight) / 2;

        // Pivots come from the padded rectangle truncated to int, so they are whole units.
        translationX = computePivot((int) rectContentSpace.left, (int) rectContentSpace.right, (int) rectViewSpace.left, (int) rectViewSpace.right);
        translationY = computePivot((int) rectContentSpace.top, (int) rectContentSpace.bottom, (int) rectViewSpace.top, (int) rectViewSpace.bottom);

        scale = startScale;
        this.startScale = startScale;
        this.duration = duration;

        // No animation is needed if the target scale and starting scale are the same
        if (Math.abs(startScale - targetScale) < 0.0001f) {
            zoomController.scrollToPageAt((int) ((rectContentSpace.left + rectContentSpace.right) / 2), (int) ((rectContentSpace.top + rectContentSpace.bottom) / 2), (int) this.duration);
            animating = false;
        } else {
            zoomController.isScrollWithinLimits(scale, translationX, translationY);
            startTime = lastFrameTime = AnimationUtils.currentAnimationTimeMillis();
            animating = true;

            if (this.duration > 0) {
                frameCallback = () -> animationStep();
                LayoutDirectionHelper.postDelayed(documentView, frameCallback, 8);
            } else {
                animationStep();
            }
        }
    }
}
