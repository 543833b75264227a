/*
 * Analytics event named read_notification_evt, with no properties attached here.
 */
package app;

import o.AnalyticsEvent;

public final class ReadNotificationEvent extends AnalyticsEvent {
    public ReadNotificationEvent() {
        super("read_notification_evt");
    }
}
