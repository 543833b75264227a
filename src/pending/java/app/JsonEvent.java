/*
 * Analytics event created with a null name, exposing a public JSON payload.
 */
package app;

import org.json.JSONObject;

public final class JsonEvent extends AnalyticsEvent {
    public JSONObject json;

    protected JsonEvent() {
        super(null);
    }
}
