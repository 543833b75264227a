/*
 * A ScrollView subclass that adds no behaviour; its three constructors only pass their arguments
 * to ScrollView's.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The vertical scroller of a blocks screen. */
public class ScrollContainer extends ScrollView {
    public ScrollContainer(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this Context and AttributeSet constructor.
     */
    public ScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
