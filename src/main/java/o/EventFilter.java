/*
 * Rules for deciding whether an analytics event passes, plus checks on whether filtering is
 * enabled.
 */
package o;

import android.content.Context;

public interface EventFilter {
    boolean accepts(AnalyticsEvent analyticsEvent);

    boolean isEnabled();

    boolean isEnabled(Context context);
}
