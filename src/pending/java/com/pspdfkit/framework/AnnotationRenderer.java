/*
 * Declares how a renderer makes an AnnotationView for an annotation under an overlay render
 * strategy, attaches it, and decides whether it may be removed.
 */
package com.pspdfkit.framework;

import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy;

import common.Annotation;

public interface AnnotationRenderer {
    AnnotationView createPresenter(Annotation annotation, AnnotationOverlayRenderStrategy.Strategy strategy);

    void attachPresenter(AnnotationView annotationView);

    boolean canRemovePresenter(AnnotationView annotationView);
}
