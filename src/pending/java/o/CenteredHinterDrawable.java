/*
 * Hinter drawable fixed to centre alignment on both axes; the drawable, annotation and style pass
 * straight to the aligned base class.
 */
package o;

import android.graphics.drawable.Drawable;

import com.pspdfkit.ui.note.AlignedAnnotationHinterDrawable;

public final class CenteredHinterDrawable extends AlignedAnnotationHinterDrawable {
    public CenteredHinterDrawable(Drawable drawable, DocumentAnnotation annotation, HinterStyle style) {
        super(drawable, annotation, style, AlignedAnnotationHinterDrawable.HorizontalAlignment.CENTER, AlignedAnnotationHinterDrawable.VerticalAlignment.CENTER);
    }
}
