/*
 * Note annotation of type NOTE that cannot be resized and ignores rectangle changes. It is built
 * from a page index with rectangle, contents and icon name, from a holder and native annotation,
 * or from an h property set, which copy also uses.
 */
package o;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

public class NoteAnnotation extends BaseAnnotation {
    @Override
    public final boolean isResizable() {
        return false;
    }

    @Override
    public final AnnotationType getType() {
        return AnnotationType.NOTE;
    }

    @Override
    public final void onRectChanged(RectF annotationRect, RectF originalRect) {
    }

    @Override
    final BaseAnnotation copy() {
        BaseAnnotation copy = new NoteAnnotation(new h(this.annotationHolder.getProperties()));
        // The copy is built from a new h over this annotation's properties, and prepareForCopy is
        // then called on the copy's holder, not this one.
        copy.annotationHolder.prepareForCopy();
        return copy;
    }

    public NoteAnnotation(int pageIndex, RectF annotationRect, String contents, String iconName) {
        super(pageIndex);
        // Only annotationRect and contents go through c.a; iconName is stored without that call.
        c.a(annotationRect, "annotationRect");
        c.a(contents, "contents");
        this.annotationHolder.getProperties().a(9, annotationRect);
        this.annotationHolder.getProperties().a(3, contents);
        this.annotationHolder.getProperties().a(4000, iconName);
        this.annotationHolder.getProperties().a(4001, Boolean.valueOf(false));
    }

    public NoteAnnotation(y8 holder, NativeAnnotation annotation) {
        super(holder, annotation);
    }

    public NoteAnnotation(h properties) {
        super(properties);
    }
}
