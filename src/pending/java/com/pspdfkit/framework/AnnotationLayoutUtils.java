/*
 * Computes overlay layout parameters for annotation views and supplies blend-mode helpers for
 * drawing. createLayoutParams either unions the bounds of all annotations from an
 * AnnotationProvider, or takes one annotation's bounds and decides whether it keeps its screen
 * size while zooming. The blend helpers swap MULTIPLY and SCREEN, turn a BlendMode into a
 * Porter-Duff transfer mode on a Paint, and pick a background color from the mode's ordinal.
 */
package com.pspdfkit.framework;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationFlags;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.BlendMode;
import com.pspdfkit.ui.overlay.OverlayLayoutParams;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import o.removeAndRecycleView;

public class AnnotationLayoutUtils
{
    /**
     * Only these types may be no-zoom; other types stay TOP_LEFT and zoom even when the NOZOOM
     * flag is set.
     */
    private static final EnumSet<AnnotationType> nonZoomAnnotationTypes = EnumSet.of(AnnotationType.NOTE, AnnotationType.FILE, AnnotationType.SOUND, AnnotationType.STAMP);

    public static void applyLayoutParams(AnnotationView annotationView)
    {
        // Passing false leaves the annotation's NOZOOM flag as the only way to make it no-zoom.
        annotationView.getView().setLayoutParams(createLayoutParams(annotationView, false));
    }

    public static OverlayLayoutParams createLayoutParams(AnnotationView annotationView, boolean forceNoZoom)
    {
        boolean noZoom;
        // Params already on the view are reused and changed in place, so fields this method does
        // not set keep their old values.
        OverlayLayoutParams overlayLayoutParams = annotationView.getView().getLayoutParams() instanceof OverlayLayoutParams ? (OverlayLayoutParams)annotationView.getView().getLayoutParams() : new OverlayLayoutParams();
        RectF bounds = null;
        if (annotationView instanceof AnnotationProvider) {
            List<removeAndRecycleView> annotations = ((AnnotationProvider)annotationView).getAnnotations();
            // An empty provider gets an empty rectangle rather than keeping stale bounds.
            if (annotations.isEmpty()) {
                bounds = new RectF();
            } else {
                ArrayList rects = new ArrayList(annotations.size());
                for (removeAndRecycleView annotation : annotations) {
                    rects.add(annotation.write((RectF)null));
                }
                bounds = CommonUtils.unionRects(rects);
            }
        } else {
            // With a null annotation, bounds stays null and the params are returned without a new
            // rectangle.
            removeAndRecycleView annotation = annotationView.getAnnotation();
            if (annotation != null) {
                RectF annotationBounds = annotation.write((RectF)null);
                // Only icon-like annotations keep their screen size while zooming
                if (nonZoomAnnotationTypes.contains(annotation.AudioAttributesImplApi21Parcelizer()) && (forceNoZoom || annotation.read(AnnotationFlags.NOZOOM))) {
                    noZoom = true;
                } else {
                    noZoom = false;
                }
                overlayLayoutParams.AudioAttributesCompatParcelizer = noZoom;
                overlayLayoutParams.RemoteActionCompatParcelizer = noZoom ? OverlayLayoutParams.LayoutPosition.CENTER : OverlayLayoutParams.LayoutPosition.TOP_LEFT;
                bounds = annotationBounds;
            }
        }
        if (bounds != null) {
            overlayLayoutParams.IconCompatParcelizer.set(bounds);
        }
        return overlayLayoutParams;
    }

    public static BlendMode invertBlendMode(BlendMode blendMode)
    {
        if (blendMode == BlendMode.MULTIPLY) {
            return BlendMode.SCREEN;
        }
        // Any mode other than MULTIPLY and SCREEN is returned unchanged.
        return blendMode == BlendMode.SCREEN ? BlendMode.MULTIPLY : blendMode;
    }

    public static Paint createBlendPaint(Paint paint, BlendMode blendMode)
    {
        PorterDuff.Mode mode;
        if (paint == null) {
            paint = new Paint();
        } else {
            // A passed-in Paint is reset first, so all its earlier settings are lost and the
            // caller's object is returned.
            paint.reset();
        }
        // NORMAL leaves the reset Paint with no transfer mode set.
        if (blendMode != BlendMode.NORMAL) {
            // Maps the blend mode's ordinal to the matching Porter-Duff mode
            switch (blendMode.ordinal()) {
                case 1:
                    mode = PorterDuff.Mode.MULTIPLY;
                    break;
                case 2:
                    mode = PorterDuff.Mode.SCREEN;
                    break;
                case 3:
                    mode = PorterDuff.Mode.OVERLAY;
                    break;
                case 4:
                    mode = PorterDuff.Mode.DARKEN;
                    break;
                case 5:
                    mode = PorterDuff.Mode.LIGHTEN;
                    break;
                // Ordinals outside 1 to 5 fall back to SRC.
                default:
                    mode = PorterDuff.Mode.SRC;
                    break;
            }
            paint.setXfermode(new PorterDuffXfermode(mode));
        }
        return paint;
    }

    public static int getBlendBackgroundColor(BlendMode blendMode)
    {
        // Ordinal 1 gives -1, ordinal 2 gives -16777216, and every other ordinal gives 0.
        int ordinal = blendMode.ordinal();
        if (ordinal != 1) {
            return ordinal != 2 ? 0 : -16777216;
        }
        return -1;
    }
}
