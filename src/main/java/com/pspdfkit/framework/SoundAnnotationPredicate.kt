/*
 * Serves as a stateless RxJava predicate whose test accepts an annotation only when its type
 * equals AnnotationType.SOUND.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.Annotation as BaseAnnotation
import io.reactivex.functions.Predicate

internal object SoundAnnotationPredicate : Predicate<BaseAnnotation> {
    override fun test(input: BaseAnnotation): Boolean {
        return input.type == AnnotationType.SOUND
    }
}
