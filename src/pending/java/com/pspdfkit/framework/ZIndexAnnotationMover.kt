package com.pspdfkit.framework

import common.Annotation
import common.Document
import io.reactivex.functions.Function

/**
 * Moves the annotation to the received z-index shifted by the given offset.
 */
internal class ZIndexAnnotationMover<T, R>(
    val document: Document,
    private val annotation: Annotation,
    objectProvider: AnnotationListManager,
    processedAnnotation: AnnotationItem,
    requestedAnnotation: AnnotationItem,
    private val zOffset: Int
    ): Function<Any, Any?> {

    override fun apply(zIndex: Any): Any {
        // The received z-index must be an Int. Example: index 3 with zOffset -1 moves the
        // annotation to 2.
        return document.annotationProvider.moveAnnotationAsync(annotation, zIndex as Int + zOffset)
    }
}
