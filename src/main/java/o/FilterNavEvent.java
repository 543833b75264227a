/*
 * Analytics event whose FilterProperties always sets enabled to true and stores the caller's flag
 * as value.
 */
package o;

public final class FilterNavEvent extends AnalyticsEvent {
    public FilterNavEvent(boolean enabled) {
        super("nav_filter_evt");
        FilterProperties properties = new FilterProperties();
        properties.enabled = true;
        properties.value = enabled;
        setProperties(properties);
    }
}
