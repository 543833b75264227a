/*
 * Analytics event that takes no arguments and has a fixed name and default properties.
 */
package o;

public final class ExportContactEvent extends AnalyticsEvent {
    public ExportContactEvent() {
        super("export_contact_evt");
    }
}
