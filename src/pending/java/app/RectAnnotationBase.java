/*
 * Base for annotations whose geometry is a list of rectangles, kept on the annotation data as
 * quadrilaterals. setRects checks its input and converts each rectangle to a quadrilateral, and
 * getRects converts them back. The annotation's contents are never editable.
 */
package app;

import android.graphics.RectF;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.l;
import com.pspdfkit.framework.t6;
import com.pspdfkit.framework.y8;

import java.util.ArrayList;
import java.util.List;

public abstract class RectAnnotationBase extends AnnotationModel {
    @Override
    public final boolean hasEditableContents() {
        // Fixed for every subclass because the method is final.
        return false;
    }

    /**
     * The three constructors only forward to AnnotationModel.
     */
    public RectAnnotationBase(h properties) {
        super(properties);
    }

    protected RectAnnotationBase(y8 owner, NativeAnnotation nativeAnnotation) {
        super(owner, nativeAnnotation);
    }

    protected RectAnnotationBase(int type) {
        super(type);
    }

    public final void setRects(List<RectF> rects) {
        // Both the list and each element are passed with messages that reject null, and this
        // happens before any data is changed.
        c.a(rects, "rects", "Annotation rectangles may not be null.");
        for (RectF rect : rects) {
            c.a(rect, "rects", "Annotation rectangles may not contain a null element");
        }
        l data = this.annotationData;
        c.a((Object) rects, "rects");
        // Each rectangle is stored as a quadrilateral of its four corners.
        List<t6> quadrilaterals = new ArrayList<>(rects.size());
        for (RectF rect : rects) {
            c.a(rect, "rect");
            float left = rect.left;
            float top = rect.top;
            float right = rect.right;
            float bottom = rect.bottom;
            // Corners go in the order left-top, right-top, left-bottom, right-bottom. For example,
            // a rectangle (10, 20, 30, 40) becomes 10, 20, 30, 20, 10, 40, 30, 40.
            quadrilaterals.add(new t6(left, top, right, top, left, bottom, right, bottom));
        }
        // Replaces the stored quadrilaterals with one entry per input rectangle, in the input
        // order; an empty list stores an empty list.
        data.setQuadrilaterals(quadrilaterals);
    }

    public final List<RectF> getRects() {
        List<t6> quadrilaterals = this.annotationData.getQuadrilaterals();
        if (quadrilaterals == null) {
            // With no stored quadrilaterals, the result is a fresh empty list rather than null.
            return new ArrayList<>();
        }
        c.a((Object) quadrilaterals, "quads");
        // The result has one RectF per stored quadrilateral, in the stored order, and a new list
        // is built on each call.
        List<RectF> rects = new ArrayList<>(quadrilaterals.size());
        for (t6 quad : quadrilaterals) {
            c.a(quad, "quad");
            float left = c.b(quad.a, quad.c, quad.e, quad.g);
            float top = c.a(new float[]{quad.b, quad.d, quad.f, quad.h});
            float right = c.a(new float[]{quad.a, quad.c, quad.e, quad.g});
            float[] ys = {quad.b, quad.d, quad.f, quad.h};
            rects.add(new RectF(left, top, right, c.b(ys)));
        }
        return rects;
    }
}
