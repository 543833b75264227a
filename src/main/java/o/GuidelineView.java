/*
 * An invisible view of zero size that draws nothing and whose setters write a guideline position
 * (begin offset, end offset or percent) into its ContainerView.LayoutParams. They then reapply
 * those params through setLayoutParams, which makes the view lay out again. Because setVisibility
 * is overridden to do nothing, the GONE set in each constructor stays in place.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class GuidelineView extends View {
    public GuidelineView(final Context context) {
        super(context);
        // setVisibility below ignores every call, so only the constructors set visibility.
        super.setVisibility(View.GONE);
    }

    public GuidelineView(final Context context, final AttributeSet set) {
        super(context, set);
        super.setVisibility(View.GONE);
    }

    public GuidelineView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        super.setVisibility(View.GONE);
    }

    @Override
    public void draw(final Canvas canvas) {
    }

    @Override
    protected void onMeasure(final int n, final int n2) {
        // Always measures 0 by 0 whatever the parent's spec, so the view takes no space.
        this.setMeasuredDimension(0, 0);
    }

    public void setGuidelineBegin(final int guideBegin) {
        // Requires the parent to have supplied ContainerView.LayoutParams; any other type makes
        // the cast throw ClassCastException.
        final ContainerView.LayoutParams layoutParams = (ContainerView.LayoutParams) this.getLayoutParams();
        layoutParams.guideBegin = guideBegin;
        this.setLayoutParams(layoutParams);
    }

    public void setGuidelineEnd(final int guideEnd) {
        final ContainerView.LayoutParams layoutParams = (ContainerView.LayoutParams) this.getLayoutParams();
        layoutParams.guideEnd = guideEnd;
        this.setLayoutParams(layoutParams);
    }

    public void setGuidelinePercent(final float guidePercent) {
        final ContainerView.LayoutParams layoutParams = (ContainerView.LayoutParams) this.getLayoutParams();
        layoutParams.guidePercent = guidePercent;
        this.setLayoutParams(layoutParams);
    }

    @Override
    public void setVisibility(final int n) {
    }
}
