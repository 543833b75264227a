/*
 * A circle shape annotation. It can be built new from an int and a rectangle, from a context and a
 * native annotation, or from an existing holder. copy builds a new instance from this instance's
 * property holder and then prepares the new instance's properties for copying.
 */
package o;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

public final class CircleAnnotation extends ShapeAnnotation {
    @Override
    public final AnnotationType getAnnotationType() {
        return AnnotationType.CIRCLE;
    }

    public CircleAnnotation(int i, RectF rectF) {
        super(i);
        c.a(rectF, "rect");
        this.propertyHolder.a(9, rectF);
    }

    public CircleAnnotation(y8 pdfContext, NativeAnnotation nativeAnnotation) {
        super(pdfContext, nativeAnnotation);
    }

    public CircleAnnotation(h holder) {
        super(holder);
    }

    @Override
    final BaseAnnotation copy() {
        // The new instance receives this instance's propertyHolder reference; prepareForCopy is
        // then called on the new instance's properties.
        CircleAnnotation circleAnnotation = new CircleAnnotation(this.propertyHolder);
        circleAnnotation.properties.prepareForCopy();
        return circleAnnotation;
    }
}
