package common;

import com.google.firebase.analytics.FirebaseAnalytics;

import o.App;

/**
 * An analytics event: its name and the properties it was last tracked with.
 */
public abstract class AnalyticsEvent {

    protected final String name;
    protected BaseProperty properties;

    protected AnalyticsEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public BaseProperty getProperties() {
        return properties;
    }

    /** Keeps the properties and sends the event with them. */
    public void track(BaseProperty properties) {
        this.properties = properties;
        FirebaseAnalytics.getInstance(App.getContext())
                .logEvent(name, properties != null ? properties.toBundle() : null);
    }
}
