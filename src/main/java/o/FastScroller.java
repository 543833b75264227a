/*
 * A FrameLayout that adds no behaviour; each constructor hands its arguments unchanged to the
 * matching FrameLayout constructor.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The fast-scroll handle beside a list. */
public class FastScroller extends FrameLayout {
    public FastScroller(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML calls this two-argument form.
     */
    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
