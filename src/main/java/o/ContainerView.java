/*
 * A ConstraintLayout whose four layout-param hooks all produce or require the nested LayoutParams
 * subclass. Every child therefore ends up with ConstraintLayout constraints under this layout's
 * own params type, whether it is inflated, added without params or added with params of another
 * type.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The app's constraint layout; every child carries ContainerView.LayoutParams. */
public class ContainerView extends ConstraintLayout {
    public ContainerView(Context context) {
        super(context);
    }

    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Wraps params of another type, such as a plain ViewGroup.LayoutParams, through
     * ConstraintLayout's copying constructor. ViewGroup calls this when checkLayoutParams rejects
     * a child's params.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Accepts only this class's LayoutParams, so even plain ConstraintLayout.LayoutParams are
        // converted through generateLayoutParams(ViewGroup.LayoutParams).
        return p instanceof LayoutParams;
    }

    /** ConstraintLayout's params, named after this layout. */
    public static class LayoutParams extends ConstraintLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
