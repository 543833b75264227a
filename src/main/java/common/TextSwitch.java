/*
 * Builds a Switch whose android:text attribute, when it names a resource, is passed through uf.a,
 * and the returned value becomes the switch's text.
 */
package common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Switch;

import com.pspdfkit.framework.uf;

/**
 * A modified Switch widget that can use a text string resource.
 */
public class TextSwitch extends Switch {
    public TextSwitch(Context context) {
        // No attribute set is available here, so the text lookup is skipped.
        super(context);
    }

    public TextSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextAttributes(context, attrs, 0);
    }

    public TextSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTextAttributes(context, attrs, defStyleAttr);
    }

    private void applyTextAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, new int[] {
                android.R.attr.text
        }, defStyleAttr, 0);

        // The result is -1 when the attribute is absent or is not a resource reference, which
        // leaves the text the Switch constructor applied.
        int textId = typedArray.getResourceId(0, -1);
        if (textId >= 0) {
            setText(uf.a(context, textId, this));
        }

        // Returns the TypedArray for reuse, so it must not be read afterward.
        typedArray.recycle();
    }
}
