/*
 * Extends ViewPager with timed page changes: handler message 0 is sent every interval
 * milliseconds, each one moves the pager one page, and each tick schedules the next until
 * stopAutoScroll or detaching clears the queue. Touch events can pause and resume that loop. In
 * slide border modes 1 and 2, touch events also decide what happens when the user drags past the
 * first or last page. The constructors put a ScalableScroller into the ViewPager by reflection,
 * and setScrollDurationFactor changes that scroller. Settings are plain fields that the next tick
 * or touch reads, so they can change while scrolling runs.
 */
package o;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import common.ErrorReporter;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager
{
    /**
     * Uses the looper of the thread that builds the pager, because Handler's no-arg constructor
     * binds to it. Each message 0 moves the pager one step and queues the next tick.
     */
    final class AutoScrollHandler extends Handler
    {

        public final void handleMessage(Message message)
        {
            super.handleMessage(message);
            if(message.what == 0)
            {
                AutoScrollViewPager autoscrollviewpager = viewPager;
                PagerAdapter pageradapter = autoscrollviewpager.getAdapter();
                int i = autoscrollviewpager.getCurrentItem();
                if(pageradapter != null)
                {
                    int j = pageradapter.getCount();
                    if(j > 1)
                    {
                        // Direction 0 steps backward and any other value steps forward.
                        if(autoscrollviewpager.direction == 0)
                            i--;
                        else
                            i++;
                        // Past either end the pager wraps only when cycle is set. For example,
                        // with 4 pages a forward step from index 3 gives 4 == j, and the pager
                        // jumps to 0. Without cycle the pager stays put, but ticks keep coming.
                        if(i < 0)
                        {
                            if(autoscrollviewpager.cycle)
                                autoscrollviewpager.setCurrentItem(j - 1, autoscrollviewpager.borderAnimation);
                        } else
                        if(i == j)
                        {
                            if(autoscrollviewpager.cycle)
                                autoscrollviewpager.setCurrentItem(0, autoscrollviewpager.borderAnimation);
                        } else
                        {
                            autoscrollviewpager.setCurrentItem(i, true);
                        }
                    }
                }
                // The next tick is scheduled even when the adapter is null or has fewer than two
                // pages, so the loop keeps running until it is stopped.
                AutoScrollViewPager autoscrollviewpager1 = viewPager;
                autoscrollviewpager1.handler.removeMessages(0);
                autoscrollviewpager1.handler.sendEmptyMessageDelayed(0, autoscrollviewpager1.interval);
            }
        }

        private AutoScrollViewPager viewPager;

        private AutoScrollHandler()
        {
            super();
            viewPager = AutoScrollViewPager.this;
        }

        /**
         * Lets the outer class reach the private constructor; the byte argument is ignored.
         */
        AutoScrollHandler(byte byte0)
        {
            this();
        }
    }


    /**
     * Delay between ticks in milliseconds, used by startAutoScroll, by the resume on touch release
     * and by every rescheduled tick.
     */
    private long interval = 1500L;
    int direction = 1;
    boolean cycle = true;
    private boolean stopScrollWhenTouch = true;
    /**
     * Mode 2 hands an edge drag to the parent, mode 1 jumps to the opposite end, and any other
     * value leaves edge drags to the pager.
     */
    private int slideBorderMode = 0;
    boolean borderAnimation = true;
    private boolean autoScrollEnabled = false;
    /**
     * Set only when a touch paused a running auto-scroll, so ACTION_UP restarts scrolling only if
     * it was running at ACTION_DOWN.
     */
    private boolean touchInterrupted = false;
    private ScalableScroller scroller = null;
    private Handler handler;
    private float currentX = 0.0F;
    private float downX = 0.0F;

    public AutoScrollViewPager(Context context)
    {
        super(context);
        handler = new AutoScrollHandler((byte)0);
        initScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        handler = new AutoScrollHandler((byte)0);
        initScroller();
    }

    public final void startAutoScroll()
    {
        autoScrollEnabled = true;
        long l = interval;
        // Removing any pending message 0 first keeps a single tick in the queue, even when this is
        // called repeatedly.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, l);
    }

    public final void stopAutoScroll()
    {
        autoScrollEnabled = false;
        touchInterrupted = false;
        handler.removeMessages(0);
    }

    private void initScroller()
    {
        try
        {
            // Replaces ViewPager's private mScroller with a ScalableScroller built on ViewPager's
            // static sInterpolator, so page animations keep their curve but can run at a different
            // speed. If either field lookup fails, the error is reported and scroller stays null.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            java.lang.reflect.Field field1 = ViewPager.class.getDeclaredField("sInterpolator");
            field1.setAccessible(true);
            scroller = new ScalableScroller(getContext(), (Interpolator)field1.get(null));
            field.set(this, scroller);
            return;
        }
        catch(Exception exception)
        {
            ErrorReporter.report(exception);
        }
    }

    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Drops every pending tick so the handler no longer drives a detached view.
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public boolean onTouchEvent(MotionEvent motionevent)
    {
        // A press pauses auto-scroll, and lifting resumes it after a full interval.
        if(stopScrollWhenTouch)
            if(motionevent.getAction() == MotionEvent.ACTION_DOWN && autoScrollEnabled)
            {
                touchInterrupted = true;
                autoScrollEnabled = false;
                handler.removeMessages(0);
            } else
            if(motionevent.getAction() == MotionEvent.ACTION_UP && touchInterrupted)
            {
                touchInterrupted = false;
                autoScrollEnabled = true;
                long l = interval;
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, l);
            }
        if(slideBorderMode == 2 || slideBorderMode == 1)
        {
            // downX is captured only on ACTION_DOWN while currentX follows every event, so each
            // event is compared with the start of the gesture.
            currentX = motionevent.getX();
            if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
                downX = currentX;
            int i = getCurrentItem();
            PagerAdapter pageradapter = getAdapter();
            int j;
            if(pageradapter == null)
                j = 0;
            else
                j = pageradapter.getCount();
            // True when dragging right on the first page or left on the last page.
            if(i == 0 && downX <= currentX || i == j - 1 && downX >= currentX)
            {
                if(slideBorderMode == 2)
                {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else
                {
                    // Jumps to the mirrored index: with 5 pages, index 0 goes to 4 and index 4
                    // goes to 0.
                    if(j > 1)
                        setCurrentItem(j - i - 1, borderAnimation);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.onTouchEvent(motionevent);
            }
        }
        // Outside the border cases the pager keeps the gesture from its parent.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(motionevent);
    }

    public void setInterval(long l)
    {
        interval = l;
    }

    public void setDirection(int i)
    {
        direction = i;
    }

    public void setCycle(boolean flag)
    {
        cycle = flag;
    }

    public void setStopScrollWhenTouch(boolean flag)
    {
        stopScrollWhenTouch = flag;
    }

    public void setSlideBorderMode(int i)
    {
        slideBorderMode = i;
    }

    public void setBorderAnimation(boolean flag)
    {
        borderAnimation = flag;
    }

    public void setScrollDurationFactor(double d)
    {
        // Needs the ScalableScroller that initScroller installs.
        scroller.durationFactor = d;
    }
}
