package o;

/** An analytics event as the trackers read it: its name and its properties. */
public interface AnalyticsEventSource {
    EventProperties getProperties();

    String getName();
}
