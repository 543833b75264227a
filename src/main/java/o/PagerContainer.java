/*
 * Hosts a ViewPager as its first child and sends every touch on the container to that pager, so
 * swipes that land outside the pager's own bounds still move it. Child clipping is turned off so
 * pages can draw past the pager's edges. onFinishInflate binds the pager and registers this class
 * as its page-change listener. onSizeChanged keeps the center point that onTouchEvent uses to
 * shift gestures. onPageScrollStateChanged sets the scrolling flag that onPageScrolled reads to
 * decide whether to redraw.
 */
package o;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {
    private Point centerPoint;
    private boolean isScrolling;
    private Point touchPoint;
    private ViewPager viewPager;

    public PagerContainer(Context context) {
        super(context);
        this.isScrolling = false;
        this.centerPoint = new Point();
        this.touchPoint = new Point();
        // Without this, pages drawn outside the pager's bounds would be cut off at the edges of
        // the children.
        setClipChildren(false);
    }

    public PagerContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.isScrolling = false;
        this.centerPoint = new Point();
        this.touchPoint = new Point();
        setClipChildren(false);
    }

    public PagerContainer(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.isScrolling = false;
        this.centerPoint = new Point();
        this.touchPoint = new Point();
        setClipChildren(false);
    }

    /**
     * This does not register the listener, so for a pager set only here isScrolling stays false
     * and onPageScrolled never redraws.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override // android.view.View
    protected void onFinishInflate() {
        try {
            // A missing child (null, then a failed call) or a child that is not a ViewPager both
            // end in the same IllegalStateException.
            ViewPager viewPager = (ViewPager) getChildAt(0);
            this.viewPager = viewPager;
            viewPager.setOnPageChangeListener(this);
        } catch (Exception e) {
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }
    }

    @Override // android.view.View
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        // Integer halves of the new width and height: 600x400 gives (300,200), and an odd width of
        // 601 still gives x 300.
        Point point = this.centerPoint;
        point.x = i / 2;
        point.y = i2 / 2;
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The point is recorded only at the start of a gesture, so every later event is shifted by
        // the same offset and relative movement is kept.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchPoint.x = (int) motionEvent.getX();
            this.touchPoint.y = (int) motionEvent.getY();
        }
        // Shift the gesture so it starts at the container's center before handing it to the pager
        motionEvent.offsetLocation(this.centerPoint.x - this.touchPoint.x, this.centerPoint.y - this.touchPoint.y);
        // Worked case with center (300,200): a down at (50,180) gives offset (250,20), so a later
        // move at (80,180) reaches the pager at (330,200).
        return this.viewPager.dispatchTouchEvent(motionEvent);
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int i, float f, int i2) {
        // Redrawing the container while the pager moves refreshes the parts of pages that lie
        // outside the pager.
        if (this.isScrolling) {
            invalidate();
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int i) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int i) {
        // 0 is the pager's idle state; dragging or settling sets the flag.
        this.isScrolling = i != 0;
    }
}
