/*
 * A LinearLayout that holds a screen's buttons. Its three constructors pass straight to
 * LinearLayout's, so it can be built in code or inflated from XML.
 */
package common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A row holding a screen's buttons. */
public class ButtonContainer extends LinearLayout {
    public ButtonContainer(Context context) {
        super(context);
    }

    public ButtonContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
