/*
 * Turns a parameter map into a calendar insert request and hands it to any app that can take it.
 * Text fields default to empty strings, the all-day flag to false, and a missing start or end to
 * the current time. All values go into an ACTION_INSERT intent on the events content URI. The
 * intent is launched from the source fragment only when some activity resolves it, with an
 * analytics event tracked first; otherwise an error is reported and nothing opens.
 */
package com.prirero.android.functions;

import android.content.Intent;
import android.provider.CalendarContract;

import androidx.fragment.app.Fragment;

import com.prirero.android.helpers.CouchTyper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import o.AddToCalendarEvent;
import o.AnalyticsRouter;
import common.ErrorReporter;

import org.joda.time.DateTime;

class AddToCalendarFunction extends PrireRoFunction {

    /**
     * Keys looked up in the parameter map; start_date and end_date hold seconds, not milliseconds.
     */
    private static final String allDayKey = "is_all_day";
    private static final String locationKey = "location";
    private static final String titleKey = "title";
    private static final String descriptionKey = "notes";
    private static final String startSecondsKey = "start_date";
    private static final String endSecondsKey = "end_date";
    private static final String urlKey = "url";

    @SuppressWarnings("WrongConstant")
    @Override
    public void execute (final Fragment sourceFragment) {
        final Map<String, Object> params = getParameters();

        Object titleObj = params.get(titleKey);
        // Any non-null value is stringified, so a numeric title comes through as its text form.
        final String title = titleObj == null ? "" : titleObj.toString();

        Object notesObj = params.get(descriptionKey);
        final String notes = notesObj == null ? "" : notesObj.toString();

        Object locationObj = params.get(locationKey);
        final String location = locationObj == null ? "" : locationObj.toString();

        // False is the fallback that CouchTyper is given for this flag.
        final boolean isAllDay = CouchTyper.toBoolean(params.get(allDayKey), false);

        Object urlObj = params.get(urlKey);
        final String url = urlObj == null ? "" : urlObj.toString();

        final Number startSeconds = CouchTyper.toLongOrNull(params.get(startSecondsKey));
        // Seconds become milliseconds, so 3600 gives 3,600,000, and any value that toLongOrNull
        // turns into null falls back to the current time.
        final long startMillis = startSeconds != null ? TimeUnit.SECONDS.toMillis(startSeconds.longValue()) : DateTime.now().getMillis();

        final Number endSeconds = CouchTyper.toLongOrNull(params.get(endSecondsKey));
        // Computed apart from the start, so with both dates missing, start and end are two
        // separate readings of the current time.
        final long endMillis = endSeconds != null ? TimeUnit.SECONDS.toMillis(endSeconds.longValue()) : DateTime.now().getMillis();

        // The url is appended to the notes after a blank line, so with both empty the description
        // is just two newlines; the event is marked busy.
        Intent eventIntent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
                .putExtra(CalendarContract.Events.ALL_DAY, isAllDay)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, notes + "\n\n" + url)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

        // resolveActivity returns null when no installed app handles the insert, and in that case
        // startActivityForResult would throw ActivityNotFoundException.
        boolean isCalendarAvailable = eventIntent.resolveActivity(sourceFragment.getActivity().getPackageManager()) != null;
        if (isCalendarAvailable) {
            AnalyticsRouter.Companion.getInstance().track(new AddToCalendarEvent());
            // Started from the fragment, so the result for request code 27083 comes back to that
            // fragment's onActivityResult.
            sourceFragment.startActivityForResult(eventIntent, 27083);
        } else {
            ErrorReporter.report("Calendar app not found");
        }
    }
}
