package o;

/**
 * Tracked when an event is handed to the calendar app, under this name, as the no-argument form of
 * its activation event.
 */
public final class AddToCalendarEvent extends AnalyticsEvent {
    public AddToCalendarEvent() {
        super("export_calendar_evt");
    }
}
