/*
 * Filters the annotations that a hit-test provider finds at a touch point. Both finder methods ask
 * `provider.hitTestAll` for candidates, run each one through `accepts` and keep the provider's
 * order. An annotation is accepted only if the optional filter accepts it, the provider reports it
 * hit-testable and, unless selectability is ignored, `isSelectable` holds. The filter and the
 * allowed types are mutable state that the setters change, and they apply to every later search.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.pspdfkit.annotations.AnnotationType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import shared.BaseAnnotation;

public class AnnotationHitTester2 {
    /**
     * Null means no custom filter, and `accepts` then lets every candidate through this step.
     */
    private AnnotationFilter filter;
    private final AnnotationHitTester provider;
    /**
     * Defaults to every type, so until `setAllowedTypes` narrows it, `isSelectable` rejects only
     * by editability and attachment. The setter stores the given set by reference.
     */
    private EnumSet<AnnotationType> allowedTypes = EnumSet.allOf(AnnotationType.class);

    public interface AnnotationFilter {
        boolean accept(BaseAnnotation annotation);
    }

    public AnnotationHitTester2(AnnotationHitTester annotationHitTester) {
        this.provider = annotationHitTester;
    }

    /**
     * Returns the first accepted candidate in the provider's order, or null when none passes.
     */
    public BaseAnnotation findFirstAnnotation(MotionEvent ev, Matrix transformation, boolean ignoreSelectability) {
        List<BaseAnnotation> list = this.provider.hitTestAll(ev, transformation);
        for (BaseAnnotation annotation : list) {
            if (accepts(annotation, ignoreSelectability)) {
                return annotation;
            }
        }
        return null;
    }

    public List<BaseAnnotation> findAnnotations(MotionEvent ev, Matrix transformation, boolean ignoreSelectability) {
        List<BaseAnnotation> all = this.provider.hitTestAll(ev, transformation);
        // Presized to the candidate count, which is an upper bound on the result.
        List<BaseAnnotation> annotations = new ArrayList<>(all.size());
        for (BaseAnnotation annotation : all) {
            if (accepts(annotation, ignoreSelectability)) {
                annotations.add(annotation);
            }
        }
        return annotations;
    }

    // Only annotations of an allowed, editable type that are attached and backed by a native annotation.
    public boolean isSelectable(BaseAnnotation annotation) {
        AnnotationType type = annotation.getType();
        return this.allowedTypes.contains(type) && AnnotationHelper.isEditable(annotation) && (annotation.document != null && annotation.internal.getNativeAnnotation() != null);
    }

    public boolean matchesProvider(BaseAnnotation annotation) {
        return this.provider.isHitTestable(annotation);
    }

    public void setAllowedTypes(EnumSet<AnnotationType> allowedTypes) {
        this.allowedTypes = allowedTypes;
    }

    public void setFilter(AnnotationFilter filter) {
        this.filter = filter;
    }

    /**
     * The checks short-circuit from left to right, so the custom filter sees every candidate,
     * including ones that are not hit-testable or not selectable.
     */
    private boolean accepts(BaseAnnotation annotation, boolean ignoreSelectability) {
        AnnotationFilter annotationFilter = this.filter;
        return (annotationFilter == null || annotationFilter.accept(annotation)) && matchesProvider(annotation) && (ignoreSelectability || isSelectable(annotation));
    }
}
