/*
 * Extends ThemedButton so that the android:text and android:hint resources from the layout are
 * each passed through uf.a, and the results are applied as text and hint.
 */
package common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pspdfkit.framework.uf;

/**
 * A modified widget that can use a text and hint string resource.
 */
public class TextButton extends ThemedButton {
    public TextButton(Context context) {
        super(context);
    }

    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextAttributes(context, attrs, 0);
    }

    public TextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTextAttributes(context, attrs, defStyleAttr);
    }

    private void applyTextAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs == null) {
            return;
        }

        // Indices into the returned array follow this attribute order: 0 is text and 1 is hint.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, new int[] {
               android.R.attr.text,
               android.R.attr.hint
        }, defStyleAttr, 0);

        int textId = typedArray.getResourceId(0, -1);
        if (textId >= 0) {
            setText(uf.a(context, textId, this));
        }

        // The hint is handled independently of the text, so either one may be set without the
        // other.
        int hintId = typedArray.getResourceId(1, -1);
        if (hintId >= 0) {
            setHint(uf.a(context, hintId, this));
        }

        // Recycle only after both reads, because the array cannot be used once it is returned.
        typedArray.recycle();
    }
}
