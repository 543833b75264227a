/*
 * CoordinatorLayout behavior that lays out a child and keeps a vertical offset on it across layout
 * passes. onLayoutChild lets the parent place the view, records its new top and left in a
 * ViewOffsets.Helper created on the first pass, and reapplies the offset. Before the first layout
 * there is no helper, so a requested offset is parked in pendingOffset.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ScrollAwareBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    private int pendingOffset = 0;

    private ViewOffsets.Helper viewOffsetHelper;

    public ScrollAwareBehavior() {
    }

    public ScrollAwareBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V layout, int layoutDirection) {
        layoutChild(parent, layout, layoutDirection);
        if (viewOffsetHelper == null) {
            viewOffsetHelper = new ViewOffsets.Helper(layout);
        }

        // The position is re-read on every pass because the parent may have moved the view;
        // applyOffsets then works from this fresh base.
        viewOffsetHelper.layoutTop = viewOffsetHelper.view.getTop();
        viewOffsetHelper.layoutLeft = viewOffsetHelper.view.getLeft();
        viewOffsetHelper.applyOffsets();
        // Zero means nothing is pending, so a queued offset of 0 cannot be told apart from none.
        // For example, setTopAndBottomOffset(-40) before layout returns false and stores -40. The
        // first layout then sets offsetTop to -40 if offsets are enabled, and clears the slot
        // either way.
        if (pendingOffset != 0) {
            if (viewOffsetHelper.offsetEnabled && viewOffsetHelper.offsetTop != pendingOffset) {
                viewOffsetHelper.offsetTop = pendingOffset;
                viewOffsetHelper.applyOffsets();
            }
            pendingOffset = 0;
        }
        return true;
    }

    protected void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    public boolean setTopAndBottomOffset(int offset) {
        if (viewOffsetHelper != null) {
            // Returns true only when offsets are enabled and the value actually changes; repeating
            // the current offset returns false without reapplying.
            if (viewOffsetHelper.offsetEnabled && viewOffsetHelper.offsetTop != offset) {
                viewOffsetHelper.offsetTop = offset;
                viewOffsetHelper.applyOffsets();
                return true;
            }
            return false;
        } else {
            // Applied on the next layout pass
            pendingOffset = offset;
        }
        return false;
    }

    public int getTopAndBottomOffset() {
        // Reports 0 before the first layout, even when an offset is pending.
        return viewOffsetHelper != null ? viewOffsetHelper.offsetTop : 0;
    }
}
