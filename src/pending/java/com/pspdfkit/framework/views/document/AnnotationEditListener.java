package com.pspdfkit.framework.views.document;

import androidx.annotation.NonNull;

import o.removeAndRecycleView;

/**
 * Interface definition for a method that receives notification of requested Annotation edit.
 */
public interface AnnotationEditListener {

    /**
     * @param annotation the annotation to edit
     */
    void onAnnotationEditRequested(@NonNull removeAndRecycleView annotation, boolean newAnnotation);

}
