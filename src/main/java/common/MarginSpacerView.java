/*
 * A View subclass that overrides nothing: its three constructors only forward to View's, so it
 * behaves as a plain View sized by its layout.
 */
package common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An empty view keeping a margin. */
public class MarginSpacerView extends View {
    public MarginSpacerView(Context context) {
        super(context);
    }

    public MarginSpacerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarginSpacerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
