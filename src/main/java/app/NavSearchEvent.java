/*
 * Analytics event named nav_search_evt whose properties are a SearchParams with its flag set to
 * false.
 */
package app;

import o.AnalyticsEvent;

public final class NavSearchEvent extends AnalyticsEvent {
    public NavSearchEvent() {
        super("nav_search_evt");
        SearchParams searchParams = new SearchParams();
        searchParams.flag = false;
        super.setProperties(searchParams);
    }
}
