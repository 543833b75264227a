/*
 * Analytics event named activate_evt with target, action and label set, or export_calendar_evt
 * with no attributes when built by the no-argument constructor.
 */
package app;

public final class ActivationEvent extends AnalyticsEvent {
    public ActivationEvent(String str, String str2, String str3) {
        super("activate_evt");
        attributes.setTarget(str);
        attributes.setAction(str2);
        attributes.setLabel(str3);
    }

    public ActivationEvent() {
        super("export_calendar_evt");
    }
}
