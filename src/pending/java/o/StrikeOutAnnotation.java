/*
 * Strike-out text markup annotation. It fixes its type as STRIKEOUT, and each constructor hands
 * construction to the text-markup base.
 */
package o;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

import java.util.List;

public final class StrikeOutAnnotation
extends TextMarkupAnnotation {
    /**
     * After the base constructor runs with the int, setRects stores the given rectangles on the
     * new annotation.
     */
    public StrikeOutAnnotation(int n, List<RectF> list) {
        super(n);
        this.setRects(list);
    }

    /**
     * Builds the annotation from an h instance via the base class.
     */
    public StrikeOutAnnotation(h annotationProperties) {
        super(annotationProperties);
    }

    public StrikeOutAnnotation(y8 annotationContext, NativeAnnotation nativeAnnotation) {
        super(annotationContext, nativeAnnotation);
    }

    @Override
    public final AnnotationType getAnnotationType() {
        return AnnotationType.STRIKEOUT;
    }
}
