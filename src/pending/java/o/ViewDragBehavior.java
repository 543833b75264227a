/*
 * Lets the user drag a view vertically inside a CoordinatorLayout by changing its offset, then
 * fling it with an OverScroller. The intercept method claims a gesture on a down inside a
 * draggable view, or on a move past the touch slop. The touch method then moves the offset by each
 * pointer delta through scroll. On lift it turns the tracked velocity into a fling and posts
 * FlingRunnable on animation frames until the scroller stops, then calls onFlingFinished. Drag
 * flag, pointer id, last Y, velocity tracker, scroller and pending runnable are shared across
 * calls. canDrag returns false unless a subclass overrides it.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class ViewDragBehavior<V extends View> extends OffsetBehavior<V> {
    /**
     * Runnable currently posted on the view for a fling; it is removed before a new fling starts.
     */
    private Runnable flingRunnable;
    /**
     * Created lazily on the first fling and left package-visible so FlingRunnable can read it.
     */
    OverScroller scroller;
    private boolean isBeingDragged;
    /**
     * -1 means no pointer is being tracked.
     */
    private int activePointerId = -1;
    private int lastTouchY;
    /**
     * -1 means the slop has not yet been read from ViewConfiguration; it is filled in on the first
     * intercept call.
     */
    private int touchSlop = -1;
    private VelocityTracker velocityTracker;

    public ViewDragBehavior() {
    }

    public ViewDragBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Returns true to take the gesture in two cases: a move while dragging that exceeds the slop,
     * or a down that stops a running fling.
     */
    @Override
    public final boolean RemoteActionCompatParcelizer(CoordinatorLayout coordinatorLayout, V view, MotionEvent motionEvent) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(coordinatorLayout.getContext()).getScaledTouchSlop();
        }
        // 2 is ACTION_MOVE. With slop 8, lastTouchY 100 and y 110, the difference 10 exceeds 8, so
        // lastTouchY becomes 110 and the gesture is intercepted.
        if (motionEvent.getActionMasked() == 2 && isBeingDragged) {
            int pointerIndex = activePointerId;
            if (pointerIndex == -1) {
                return false;
            }
            int findPointerIndex = motionEvent.findPointerIndex(pointerIndex);
            if (findPointerIndex == -1) {
                return false;
            }
            int y = (int) motionEvent.getY(findPointerIndex);
            if (Math.abs(y - lastTouchY) > touchSlop) {
                lastTouchY = y;
                return true;
            }
        }
        // 0 is ACTION_DOWN. A drag starts only when canDrag allows it and the touch lies inside
        // the child's bounds.
        if (motionEvent.getActionMasked() == 0) {
            activePointerId = -1;
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            isBeingDragged = canDrag(view) && coordinatorLayout.isPointInChildBounds(view, x, y);
            if (isBeingDragged) {
                lastTouchY = y;
                activePointerId = motionEvent.getPointerId(0);
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                OverScroller overScroller = scroller;
                // A down during a running fling stops the animation and intercepts at once,
                // returning before the event reaches the tracker.
                if (overScroller != null && !overScroller.isFinished()) {
                    scroller.abortAnimation();
                    return true;
                }
            }
        }
        // Every event that gets this far, including a down, is fed to the tracker if one exists.
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(motionEvent);
        }
        return false;
    }

    /**
     * Returns true while a drag is active, or when a lift started a fling.
     */
    @Override
    public final boolean write(CoordinatorLayout coordinatorLayout, V view, MotionEvent motionEvent) {
        boolean z = false;
        boolean gestureEnded = false;
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != 1) {
            if (actionMasked != 2) {
                if (actionMasked != 3) {
                    // 6 is ACTION_POINTER_UP. Tracking moves to the pointer at index 1 if index 0
                    // lifted, otherwise to index 0, with Y rounded by adding 0.5.
                    if (actionMasked == 6) {
                        int newNestedScrollAxes = 0;
                        if (motionEvent.getActionIndex() == 0) {
                            newNestedScrollAxes = 1;
                        }
                        activePointerId = motionEvent.getPointerId(newNestedScrollAxes);
                        lastTouchY = (int) (motionEvent.getY(newNestedScrollAxes) + 0.5f);
                    }
                } else {
                    // 3 is ACTION_CANCEL, which ends the gesture without a fling.
                    gestureEnded = true;
                }
            } else {
                int findPointerIndex = motionEvent.findPointerIndex(activePointerId);
                if (findPointerIndex != -1) {
                    int y = (int) motionEvent.getY(findPointerIndex);
                    int i = lastTouchY;
                    lastTouchY = y;
                    int minOffset = getMinOffset(view);
                    // Moves by the finger delta: with lastTouchY 200 and y 190, the target is the
                    // offset minus 10, clamped between getMinOffset and 0.
                    scroll(coordinatorLayout, view, getTopAndBottomOffset() - (i - y), minOffset, 0);
                } else {
                    return false;
                }
            }
        } else {
            VelocityTracker velocityTracker3 = velocityTracker;
            if (velocityTracker3 != null) {
                velocityTracker3.addMovement(motionEvent);
                // 1 is ACTION_UP; a units value of 1000 gives the velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float yVelocity = velocityTracker.getYVelocity(activePointerId);
                // Negated so the fling's Y range runs from minus the view height up to 0, matching
                // the drag range.
                int maxOffset = -getMaxOffset(view);
                Runnable runnable = flingRunnable;
                if (runnable != null) {
                    view.removeCallbacks(runnable);
                    flingRunnable = null;
                }
                if (scroller == null) {
                    scroller = new OverScroller(view.getContext());
                }
                scroller.fling(0, getCurrentOffset(), 0, Math.round(yVelocity), 0, 0, maxOffset, 0);
                // true means the fling still has distance to travel, so frames are posted;
                // otherwise the fling ended at once and the finish hook runs now.
                if (scroller.computeScrollOffset()) {
                    LayoutDirectionHelper.postOnAnimation(view, flingRunnable = new FlingRunnable(coordinatorLayout, view));
                } else {
                    onFlingFinished(coordinatorLayout, view);
                }
                z = true;
            }
            gestureEnded = true;
        }
        // Once the gesture ends, the tracker is recycled and nulled, so the addMovement below
        // skips the final event.
        if (gestureEnded) {
            isBeingDragged = false;
            activePointerId = -1;
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                this.velocityTracker = null;
            }
        }
        VelocityTracker velocityTracker4 = velocityTracker;
        if (velocityTracker4 != null) {
            velocityTracker4.addMovement(motionEvent);
        }
        return isBeingDragged || z;
    }

    /**
     * Clamps the target i into [i2, i3] and returns how far the offset moved (old minus new). It
     * returns 0 if i2 is 0, if the current offset already lies outside the range, or if nothing
     * changes. Example: current -20, target -150, range [-100, 0] gives -100, and the return value
     * is 80.
     */
    public int scroll(CoordinatorLayout coordinatorLayout, V view, int i, int i2, int i3) {
        int topAndBottomOffset = getCurrentOffset();
        if (i2 == 0 || topAndBottomOffset < i2 || topAndBottomOffset > i3) {
            return 0;
        }
        if (i < i2) {
            i = i2;
        } else if (i > i3) {
            i = i3;
        }
        if (topAndBottomOffset == i) {
            return 0;
        }
        setCurrentOffset(i);
        return topAndBottomOffset - i;
    }

    /**
     * Returning false by default means no drag ever starts unless a subclass overrides this.
     */
    protected boolean canDrag(V view) {
        return false;
    }

    public int getTopAndBottomOffset() {
        return getCurrentOffset();
    }

    protected int getMinOffset(V view) {
        return -view.getHeight();
    }

    protected int getMaxOffset(V v) {
        return v.getHeight();
    }

    protected void onFlingFinished(CoordinatorLayout coordinatorLayout, V v) {
    }

    final class FlingRunnable implements Runnable {
        private final androidx.coordinatorlayout.widget.CoordinatorLayout parent;
        private ViewDragBehavior outer = ViewDragBehavior.this;
        private final V view;

        FlingRunnable(androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout, V v) {
            parent = coordinatorLayout;
            view = v;
        }

        @Override
        public final void run() {
            V v;
            if (view != null && outer.scroller != null) {
                if (outer.scroller.computeScrollOffset()) {
                    // Passing Integer.MIN_VALUE and Integer.MAX_VALUE as bounds leaves limiting to
                    // the scroller's own fling range and also gets past the i2 == 0 check in
                    // scroll.
                    outer.scroll(parent, view, outer.scroller.getCurrY(), Integer.MIN_VALUE, Integer.MAX_VALUE);
                    v = view;
                    // Reposts itself on each animation frame until computeScrollOffset reports the
                    // fling is finished.
                    LayoutDirectionHelper.postOnAnimation(v, this);
                    return;
                }
                v = view;
                outer.onFlingFinished(parent, v);
            }
        }
    }
}
