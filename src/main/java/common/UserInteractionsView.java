/*
 * A plain FrameLayout with no behaviour of its own; each constructor passes its arguments
 * unchanged to FrameLayout's.
 */
package common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame holding a call's interaction controls. */
public class UserInteractionsView extends FrameLayout {
    public UserInteractionsView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this one for views declared in XML.
     */
    public UserInteractionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInteractionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
