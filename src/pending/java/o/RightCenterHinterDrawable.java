/*
 * Supplies a hinter drawable fixed to right horizontal and center vertical alignment. The
 * drawable, preview context and font manager pass unchanged to the aligned base class.
 */
package o;

import android.graphics.drawable.Drawable;

import com.pspdfkit.ui.note.AlignedAnnotationHinterDrawable;

public final class RightCenterHinterDrawable extends AlignedAnnotationHinterDrawable {
    public RightCenterHinterDrawable(Drawable drawable, EventPreviewContext onEventPreviewContext, PdfFontManager pdfFontManager) {
        super(drawable, onEventPreviewContext, pdfFontManager, AlignedAnnotationHinterDrawable.HorizontalAlignment.RIGHT, AlignedAnnotationHinterDrawable.VerticalAlignment.CENTER);
    }
}
