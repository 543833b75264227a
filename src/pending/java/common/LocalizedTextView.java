/*
 * Text view that, when built with XML attributes, reads android:text as a resource id and sets its
 * text to what uf.a returns for the context, that id and this view. The single-argument
 * constructor skips this lookup.
 */
package common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pspdfkit.framework.uf;

public class LocalizedTextView extends BaseTextView {
  public LocalizedTextView(final Context context) {
    super(context);
  }

  public LocalizedTextView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    setLocalizedTextFromAttributes(context, attrs, 0);
  }

  public LocalizedTextView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    setLocalizedTextFromAttributes(context, attrs, defStyle);
  }

  private void setLocalizedTextFromAttributes(final Context context, final AttributeSet attrs,
      final int defStyle) {
    // Without attributes, or inside the layout editor, the text is left as the superclass set it.
    if (attrs == null || isInEditMode()) {
      return;
    }

    final TypedArray typedArray =
        context.getTheme()
            .obtainStyledAttributes(attrs, new int[] { android.R.attr.text }, defStyle, 0);
    // A missing attribute or a literal string yields -1, so no text is set in that case.
    final int textId = typedArray.getResourceId(0, -1);
    if (textId >= 0) {
      setText(uf.a(context, textId, this));
    }
    typedArray.recycle();
  }
}
