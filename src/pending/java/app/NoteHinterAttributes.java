/*
 * Reads the note hinter's styling from the context's theme once, at construction. It gets the
 * enabled flag, three pixel dimensions, a color, an alpha and an icon resource, and each value
 * falls back to a resource or a constant when the theme leaves it unset. All values are final
 * except iconResId.
 */
package app;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.roche.mytrialconnect.R;

public final class NoteHinterAttributes {

  public final boolean enabled;
  public final int dimensionA;
  public final int dimensionB;
  public final int color;
  public final int alpha;

  public final int dimensionC;

  public int iconResId;

  public NoteHinterAttributes(Context context) {
    Resources resources = context.getResources();

    // With a null attribute set, only the theme and the given default style attribute and style
    // supply values, not any layout XML.
    TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(null, PdfStyleables.NoteHinter.attrs,
        2130969434, R.style.PSPDFKit_AnnotationNoteHinter);

    this.enabled = styledAttributes.getBoolean(PdfStyleables.NoteHinter.enabled, false);
    int dimensionAIndex = PdfStyleables.NoteHinter.dimensionA;
    this.dimensionA = styledAttributes.getDimensionPixelSize(5, resources.getDimensionPixelSize(2131165678));
    int dimensionBIndex = PdfStyleables.NoteHinter.dimensionB;
    this.dimensionB = styledAttributes.getDimensionPixelSize(2, resources.getDimensionPixelSize(2131165676));
    int colorIndex = PdfStyleables.NoteHinter.color;
    this.color = styledAttributes.getColor(1, ActivityStarter.getColor(context, 2131099917));
    int alphaIndex = PdfStyleables.NoteHinter.alpha;
    // Alpha falls back to 128 when the style leaves it unset.
    this.alpha = styledAttributes.getInteger(0, 128);
    int dimensionCIndex = PdfStyleables.NoteHinter.dimensionC;
    this.dimensionC = styledAttributes.getDimensionPixelSize(4, resources.getDimensionPixelSize(2131165677));

    this.iconResId = styledAttributes.getResourceId(PdfStyleables.NoteHinter.icon, R.drawable.pspdf__ic_note);

    // Recycling hands the TypedArray back, so it must not be read after this line.
    styledAttributes.recycle();
  }
}
