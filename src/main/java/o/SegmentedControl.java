/*
 * A LinearLayout subclass that adds no behaviour; its three constructors only pass their arguments
 * to LinearLayout's.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A row of segments in a toolbar. */
public class SegmentedControl extends LinearLayout {
    public SegmentedControl(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this Context and AttributeSet constructor.
     */
    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentedControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
