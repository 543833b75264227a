/*
 * Attaches listeners, looked up by activity canonical class name, to the root view of each
 * activity in the inherited set, rescanning when an activity starts or setPendingViews replaces
 * the map. Scans always run on the main thread. Each GlobalLayoutWaiter holds its view weakly,
 * hands it to its listener on every global layout and once a second, and calls the listener's
 * no-argument method once when the view is gone or the waiter is cancelled.
 */
package o;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ActivityWatcher extends layoutDecoratedWithMargins {
    /**
     * All scanning and waiter callbacks run on this main-thread handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Listener lists keyed by activity canonical class name, guarded by their own monitor because
     * setPendingViews may be called from any thread.
     */
    private final Map<String, List<onAdapterChanged>> pendingByName = new HashMap<String, List<onAdapterChanged>>();
    /**
     * Waiters created so far; setPendingViews cancels and clears them all before replacing the
     * map.
     */
    private final Set<GlobalLayoutWaiter> pendingListeners = new HashSet<GlobalLayoutWaiter>();

    @Override
    public final void IconCompatParcelizer(Object activity) {
        super.IconCompatParcelizer((Activity) activity);
        this.flushPending();
    }

    @Override
    public final void read(Object activity) {
        super.read((Activity) activity);
    }

    public ActivityWatcher() {
    }

    public final void onActivityStarted(Activity activity) {
        super.IconCompatParcelizer(activity);
        this.flushPending();
    }

    public final void onActivityStopped(Activity activity) {
        super.read(activity);
    }

    public final void setPendingViews(Map<String, List<onAdapterChanged>> viewsByActivity) {
        synchronized (this.pendingListeners) {
            // Cancellation is posted rather than run here, so the waiter's cleanup and listener
            // callback happen on the main thread.
            for (GlobalLayoutWaiter waiter : this.pendingListeners) {
                waiter.cancelled = true;
                waiter.handler.post(waiter);
            }
            this.pendingListeners.clear();
        }
        synchronized (this.pendingByName) {
            this.pendingByName.clear();
            this.pendingByName.putAll(viewsByActivity);
        }
        this.flushPending();
    }

    private void flushPending() {
        // On the main thread the scan runs at once; otherwise it is posted and runs later.
        if (Thread.currentThread() == this.mainHandler.getLooper().getThread()) {
            this.checkActivities();
            return;
        }
        this.mainHandler.post(new Runnable(){

            @Override
            public final void run() {
                checkActivities();
            }
        });
    }

    final void checkActivities() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Can't remove an activity when not on the UI thread");
        }
        // RemoteActionCompatParcelizer holds the activities tracked by the superclass
        for (Activity activity : Collections.unmodifiableSet(RemoteActionCompatParcelizer)) {
            String name = activity.getClass().getCanonicalName();
            View rootView = activity.getWindow().getDecorView().getRootView();
            List<onAdapterChanged> list;
            List<onAdapterChanged> defaultList;
            synchronized (this.pendingByName) {
                list = this.pendingByName.get(name);
                // entries under the null key apply to every activity
                defaultList = this.pendingByName.get(null);
            }
            if (list != null) {
                this.addWatchers(rootView, list);
            }
            if (defaultList != null) {
                this.addWatchers(rootView, defaultList);
            }
        }
    }

    private void addWatchers(View view, List<onAdapterChanged> listeners) {
        // Each call creates new waiters, so a repeated scan adds a second waiter for the same view
        // and listener.
        synchronized (this.pendingListeners) {
            int n = listeners.size();
            for (int i = 0; i < n; ++i) {
                onAdapterChanged viewInsertionListener = listeners.get(i);
                GlobalLayoutWaiter globalLayoutWaiter = new GlobalLayoutWaiter(view, viewInsertionListener, this.mainHandler);
                this.pendingListeners.add(globalLayoutWaiter);
            }
        }
    }

    static final class GlobalLayoutWaiter
    implements ViewTreeObserver.OnGlobalLayoutListener,
    Runnable {
        private final onAdapterChanged listener;
        private final WeakReference<View> viewRef;
        final Handler handler;
        /**
         * Cleared after the final callback; later runs then return at once.
         */
        private boolean active;
        /**
         * Volatile because setPendingViews may set it from a non-main thread.
         */
        volatile boolean cancelled;

        public GlobalLayoutWaiter(View view, onAdapterChanged viewInsertionListener, Handler handler) {
            this.listener = viewInsertionListener;
            this.viewRef = new WeakReference<View>(view);
            this.handler = handler;
            this.active = true;
            this.cancelled = false;
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(this);
            }
            // Runs once right away, so the listener sees the view before any layout pass or
            // one-second tick.
            this.run();
        }

        @Override
        public final void onGlobalLayout() {
            this.run();
        }

        @Override
        public final void run() {
            if (!this.active) {
                return;
            }
            View view = this.viewRef.get();
            // Teardown path: the view was collected or the waiter cancelled; the listener's
            // no-argument method is called exactly once because active is then cleared.
            if (view == null || this.cancelled) {
                View view2;
                ViewTreeObserver viewTreeObserver;
                if (this.active && (view2 = this.viewRef.get()) != null && (viewTreeObserver = view2.getViewTreeObserver()).isAlive()) {
                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                }
                this.listener.AudioAttributesCompatParcelizer();
                this.active = false;
            } else {
                // keep polling the view once a second until it goes away or is cancelled
                this.listener.AudioAttributesCompatParcelizer(view);
                // Removing first keeps at most one pending tick per waiter, since layout callbacks
                // also reschedule.
                this.handler.removeCallbacks(this);
                this.handler.postDelayed(this, 1000L);
            }
        }

    }

}
