package o;

import android.graphics.drawable.Drawable;

import com.pspdfkit.ui.note.AlignedAnnotationHinterDrawable;

/**
 * A drawable which renders a custom icon for a note annotation
 * on the right side of the annotation bounding rectangle, centered vertically.
 */
public final class RightCenterNoteHinterDrawable extends AlignedAnnotationHinterDrawable {

    /**
     * The alignment is fixed to right and vertically centred. Callers supply only the icon, the
     * annotation and the theme.
     */
    public RightCenterNoteHinterDrawable(final Drawable noteIcon,
            final PdfAnnotation annotation,
            final NoteHinterThemeConfiguration hinterTheme) {
        super(noteIcon, annotation, hinterTheme, HorizontalAlignment.RIGHT,
                AlignedAnnotationHinterDrawable.VerticalAlignment.CENTER);
    }
}
