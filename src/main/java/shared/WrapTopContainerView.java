/*
 * Adds nothing to FrameLayout; its three constructors forward unchanged to FrameLayout's.
 */
package shared;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame wrapping the top video of a call. */
public class WrapTopContainerView extends FrameLayout {
    public WrapTopContainerView(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML calls this form.
     */
    public WrapTopContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapTopContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
