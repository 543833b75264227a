/*
 * Annotation whose type is read from its context once at construction, not fixed by its class.
 */
package o;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

public final class TypedAnnotation
extends BaseAnnotation {
    private final AnnotationType annotationType;

    public TypedAnnotation(y8 annotationContext, NativeAnnotation nativeAnnotation) {
        super(annotationContext, nativeAnnotation);
        // The annotation type is stored as the enum ordinal
        short typeIndex = annotationContext.d0();
        // The short from d0 indexes AnnotationType's constants in declaration order; an index
        // outside that array throws ArrayIndexOutOfBoundsException.
        this.annotationType = AnnotationType.class.getEnumConstants()[typeIndex];
    }

    @Override
    public final AnnotationType getAnnotationType() {
        return this.annotationType;
    }

    /**
     * Does nothing, so both rectangles are left exactly as passed.
     */
    @Override
    public final void adjustBounds(RectF rectF, RectF rectF2) {
    }
}
