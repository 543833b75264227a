/*
 * Handler that calls onDelayFinished on its listener for any message it receives; the listener is
 * held weakly, so once it is collected a pending message does nothing.
 */
package common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

final class DelayHandler extends Handler {

    /**
     * Five seconds; ThrottledReloadReceiver measures its throttling window from the last finished
     * update with this value.
     */
    protected static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(5);
    private WeakReference<DelayListener> listener;

    public DelayHandler(DelayListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public final void handleMessage(Message msg) {
        DelayListener currentListener = listener.get();
        if (currentListener != null) {
            currentListener.onDelayFinished();
        }
    }
}
