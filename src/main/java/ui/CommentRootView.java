/*
 * Subclasses ContainerView without adding anything; each constructor passes its arguments to the
 * matching ContainerView constructor.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import o.ContainerView;

/** The constraint-layout root of a raised comment block. */
public class CommentRootView extends ContainerView {
    public CommentRootView(Context context) {
        super(context);
    }

    /**
     * Inflation from XML goes through this constructor.
     */
    public CommentRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
