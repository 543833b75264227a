/*
 * Finds which annotations lie under a touch or document point, returning either every hit or only
 * the first. setAnnotations supplies the candidate list and fills an identifier-to-model map.
 * hitTestPoint transforms the point with docToView and keeps only hit-testable candidates that
 * have a document and a native annotation. It passes them to the host's native detector, then maps
 * the detector's results back to models through that map. The last point and its hits are cached
 * under the instance lock, so a repeated point skips the native call until setAnnotations clears
 * the cache.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.jni.NativeAnnotationHitDetectionOptions;
import com.pspdfkit.framework.jni.NativeAnnotationPager;
import com.pspdfkit.framework.jni.NativeAnnotationType;
import com.pspdfkit.framework.jni.NativePdfObjectsHitDetector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import shared.AnnotationModel;
import shared.IdentifierMap;

public class AnnotationHitTester {
    private static final ArrayList<NativeAnnotationType> hitTestAnnotationTypes = new ArrayList<>();
    private final ha host;
    private final RectF hitRect = new RectF();
    private final PointF hitPoint = new PointF();
    private List<? extends AnnotationModel> annotations = Collections.emptyList();
    private final int hitRadius;
    /**
     * Only this map turns native hits back into models; a native hit whose identifier has no entry
     * is dropped from the results.
     */
    private IdentifierMap<AnnotationModel> viewsByIdentifier = new IdentifierMap();
    private final EnumSet<AnnotationType> excludedTypes;
    // Result of the most recent hit test, reused while the point does not change.
    private final List<AnnotationModel> lastHitViews = new ArrayList();
    private final PointF lastHitPoint = new PointF();

    public AnnotationHitTester(Context context, ha host,
            EnumSet<AnnotationType> excludedTypes) {
        this.hitRadius = context.getResources().getDimensionPixelSize(2131165733);
        this.host = host;
        // A null argument means no type is excluded; a non-null set is copied, so later changes to
        // the caller's set have no effect here.
        this.excludedTypes = excludedTypes == null ? EnumSet.noneOf(AnnotationType.class) : EnumSet.copyOf(excludedTypes);
    }

    public void setAnnotations(List<? extends AnnotationModel> annotations) {
        this.annotations = annotations;
        Iterator iterator = annotations.iterator();

        while (iterator.hasNext()) {
            AnnotationModel annotationView = (AnnotationModel) iterator.next();
            // Models without a native annotation are kept in the list but have no map entry, and
            // hitTestPoint never sends them to the detector.
            if (annotationView.internal.getNativeAnnotation() != null) {
                this.viewsByIdentifier
                        .put(annotationView.internal.getNativeAnnotation().getIdentifier(),
                        annotationView);
            }
        }

        // Resetting the cached point to NaN stops an earlier hit list, built from the old
        // annotations, from being returned for a new point.
        synchronized (this) {
            this.lastHitPoint.set(Float.NaN, Float.NaN);
            this.lastHitViews.clear();
        }
    }

    public List<AnnotationModel> hitTestAll(MotionEvent event,
            Matrix docToView) {
        return this
                .hitTestPoint(event.getX(), event.getY(), docToView, true);
    }

    /**
     * Both checks must pass: the type must not be in the excluded set, and gg.m must return true
     * for the annotation.
     */
    public boolean isHitTestable(AnnotationModel annotation) {
        return !this.excludedTypes.contains(annotation.getType()) &&
                gg.m(annotation);
    }

    /**
     * Returns the first entry in the order the detector produced, or null when nothing was hit.
     */
    public AnnotationModel hitTest(MotionEvent event,
            Matrix docToView) {
        List candidates = this
                .hitTestPoint(event.getX(), event.getY(), docToView, false);
        return candidates != null && candidates.size() > 0 ?
                (AnnotationModel) candidates.get(0) : null;
    }

    public List<AnnotationModel> hitTestPoint(float x, float y,
            Matrix docToView, boolean selectAll) {
        // With no annotations or no host there is nothing to test, so the result is an empty list.
        if (!this.annotations.isEmpty() && this.host != null) {
            this.hitPoint.set(x, y);
            pg.b(this.hitPoint, docToView);
            // The point becomes a 1 by 1 rectangle for the native query; the touch tolerance is
            // passed separately as pg.a of hitRadius and docToView.
            this.hitRect.set(this.hitPoint.x, this.hitPoint.y, this.hitPoint.x + 1.0F,
                    this.hitPoint.y + 1.0F);
            synchronized (this) {
                // A repeated point reuses the cached hits, and selectViews still applies
                // selectAll, so a call asking for one hit and a call asking for all can share the
                // cache.
                if (this.lastHitPoint.equals(this.hitPoint)) {
                    return this.selectViews(this.lastHitViews, selectAll);
                }
            }

            List<AnnotationModel> hitCandidateViews = new ArrayList(this.annotations.size());
            Iterator iterator = this.annotations.iterator();

            while (true) {
                AnnotationModel view;
                do {
                    if (!iterator.hasNext()) {
                        // When no candidate passed the filters, the method returns an empty list
                        // at once, without calling the detector or changing the cache.
                        if (hitCandidateViews.isEmpty()) {
                            return Collections.emptyList();
                        }

                        NativePdfObjectsHitDetector hitDetector = this.host.g();
                        NativeAnnotationPager candidatePager = r6.a(hitCandidateViews);
                        NativeAnnotationPager annotationHits = hitDetector
                                .filterAndSortAnnotationsAtPdfRect(candidatePager, this.hitRect,
                                        new NativeAnnotationHitDetectionOptions(hitTestAnnotationTypes,
                                                pg.a(this.hitRadius, docToView), true));
                        IdentifierMap<AnnotationModel> currentViewsByIdentifier = this.viewsByIdentifier;
                        List<AnnotationModel> targetViews = new ArrayList(annotationHits.size());

                        // The native hits are read in pages of 100.
                        for (int i = 0; i < annotationHits.size(); i += 100) {
                            NativeAnnotation[] pageHits = annotationHits.get(i, 100);
                            int pageHitCount = pageHits.length;

                            for (int j = 0; j < pageHitCount; ++j) {
                                NativeAnnotation hitNative = pageHits[j];
                                AnnotationModel hitView = (AnnotationModel) currentViewsByIdentifier
                                        .get(hitNative.getIdentifier(), null);
                                if (hitView != null) {
                                    targetViews.add(hitView);
                                }
                            }
                        }

                        // The cache is written only after a full native query, and it stores every
                        // hit, not just the first.
                        synchronized (this) {
                            this.lastHitPoint.set(this.hitPoint);
                            this.lastHitViews.clear();
                            this.lastHitViews.addAll(targetViews);
                            return this.selectViews(this.lastHitViews, selectAll);
                        }
                    }

                    view = (AnnotationModel) iterator.next();
                } while (!this.isHitTestable(view));

                if (view.document != null &&
                        view.internal.getNativeAnnotation() != null) {
                    hitCandidateViews.add(view);
                }
            }
        } else {
            return Collections.emptyList();
        }
    }

    private List<AnnotationModel> selectViews(
            List<AnnotationModel> targetViews, boolean selectAll) {
        // When selectAll is true the method returns a copy, so callers never hold the cached list
        // that later queries clear and refill.
        return selectAll ?
                new ArrayList(targetViews) :
                targetViews.size() != 0 ?
                        Collections.singletonList(targetViews.get(0)) :
                        Collections.emptyList();
    }

}
