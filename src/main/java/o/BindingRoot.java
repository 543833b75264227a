/*
 * Adds nothing to ContainerView; its three constructors each forward their arguments to the
 * ContainerView constructor of the same signature, for use in code or layout XML.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;

/** The constraint-layout root of a block. */
public class BindingRoot extends ContainerView {
    public BindingRoot(Context context) {
        super(context);
    }

    public BindingRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BindingRoot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
