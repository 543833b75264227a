/*
 * A text view that, when built, reads an optional tint colour from its styled attributes and
 * applies it to each compound drawable it already holds. Drawables set later are not tinted by
 * this code.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.pspdfkit.framework.uf;

public class ImageProcessingException extends BaseTextView {
    public ImageProcessingException(Context context) {
        super(context);
        // With no AttributeSet and no default style, only theme values reach init.
        init(context, null, 0);
    }

    public ImageProcessingException(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet, 0);
    }

    public ImageProcessingException(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context, attributeSet, i);
    }

    // Tints every compound drawable with the styled colour, if one is set.
    private void init(Context context, AttributeSet attributeSet, int i) {
        // A default style resource of 0 means no extra style is used as a fallback.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleables.SearchResultReceiver.ATTRS, i, 0);
        int i2 = Styleables.SearchResultReceiver.DRAWABLE_TINT;
        if (obtainStyledAttributes.hasValue(i2)) {
            // The fallback 0 is never used, since hasValue was checked first.
            int color = obtainStyledAttributes.getColor(i2, 0);
            for (Drawable drawable : getCompoundDrawablesRelative()) {
                if (drawable != null) {
                    // mutate gives this view its own drawable state, so the change does not reach
                    // other views that load the same resource.
                    uf.a(drawable.mutate(), color);
                }
            }
        }
        // The TypedArray must be recycled after its last read, whether or not a tint was found.
        obtainStyledAttributes.recycle();
    }
}
