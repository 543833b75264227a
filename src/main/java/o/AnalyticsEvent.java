/*
 * Analytics event with a name and a property set that can be swapped. The name goes to the common
 * base class and is also kept here. Properties start as DefaultEventProperties until setProperties
 * replaces them.
 */
package o;

public class AnalyticsEvent extends common.AnalyticsEvent implements AnalyticsEventSource {
    public String name;
    public EventProperties properties;

    public AnalyticsEvent(String str) {
        super(str);
        this.name = str;
        this.properties = new DefaultEventProperties();
    }

    @Override
    public final EventProperties getProperties() {
        return this.properties;
    }

    public void setProperties(EventProperties eventProperties) {
        this.properties = eventProperties;
    }

    @Override
    public final String getName() {
        return this.name;
    }
}
