/*
 * Underline text markup annotation. It reports UNDERLINE as its type, and each constructor hands
 * construction to the text-markup base.
 */
package o;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

import java.util.List;

public final class UnderlineAnnotation
extends TextMarkupAnnotation {
    /**
     * The int goes to the base constructor, and then setRects records the given rectangles.
     */
    public UnderlineAnnotation(int n, List<RectF> list) {
        super(n);
        this.setRects(list);
    }

    public UnderlineAnnotation(h annotationProperties) {
        super(annotationProperties);
    }

    /**
     * Wraps an existing native annotation together with its y8 context.
     */
    public UnderlineAnnotation(y8 annotationContext, NativeAnnotation nativeAnnotation) {
        super(annotationContext, nativeAnnotation);
    }

    @Override
    public final AnnotationType getAnnotationType() {
        return AnnotationType.UNDERLINE;
    }
}
