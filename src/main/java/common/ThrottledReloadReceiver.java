/*
 * Defers reload work while the uptime clock is within DELAY_MILLIS of the last finished update.
 * shouldDelayUpdate tests the window, issueUpdateDelay posts one timed message for its end, and
 * DelayHandler then calls onDelayFinished. Subclasses call markUpdateAsDone after each update to
 * restart the window.
 */
package common;

import android.os.Handler;
import android.os.SystemClock;

import com.prirero.android.appreload.BaseAppReloadReceiver;

public abstract class ThrottledReloadReceiver extends BaseAppReloadReceiver implements DelayListener {

    private Handler delayHandler;
    /**
     * Starts at 0, so a new receiver delays only while uptime is at most 5000 ms.
     */
    private long lastUpdateTime;

    public void issueUpdateDelay() {
        // Only one message is pending at a time, so a burst of delayed updates ends in a single
        // onDelayFinished.
        if (!getDelayHandler().hasMessages(0)) {
            getDelayHandler().sendEmptyMessageDelayed(0, getDelayFromNow());
        }
    }

    protected boolean shouldDelayUpdate() {
        return SystemClock.uptimeMillis() <= getEndOfDelayInterval();
    }

    protected void markUpdateAsDone() {
        lastUpdateTime = SystemClock.uptimeMillis();
    }

    private long getDelayFromNow() {
        final long now = SystemClock.uptimeMillis();
        // With the last update at 1000, a 5000 window and now at 3000, the end is 6000 and the
        // delay 3000; once now passes the end the delay is 0.
        return Math.max(getEndOfDelayInterval(), now) - now;
    }

    private long getEndOfDelayInterval() {
        return lastUpdateTime + DelayHandler.DELAY_MILLIS;
    }

    private Handler getDelayHandler() {
        if (delayHandler == null) {
            delayHandler = new DelayHandler(this);
        }
        return delayHandler;
    }
}
