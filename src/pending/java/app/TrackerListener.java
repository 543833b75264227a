/*
 * On each callback event, calls Controller.access$5500 with the tracker's this$0, only while the
 * tracker reports active.
 */
package app;

final class TrackerListener implements EventCallback {

    private final Controller.Tracker tracker;

    @Override
    public final void onEvent(CallbackEvent event) {
        if (tracker.isActive()) {
            Controller.access$5500(tracker.this$0);
        }
    }

    TrackerListener(Controller.Tracker tracker) {
        this.tracker = tracker;
    }
}
