/*
 * Declares string lookups by resource id: plain text, text with format arguments, and
 * quantity-based plural forms.
 */
package app;

import android.content.Context;

public interface StringResolver {
    String getPlural(Context context, int resId, int quantity, Object... args);

    String getText(Context context, int resId);

    String getFormattedText(Context context, int resId, Object... args);
}
