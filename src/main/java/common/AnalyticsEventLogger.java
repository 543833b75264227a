/*
 * Contract for logging a named analytics event with a Bundle of parameters.
 */
package common;

import android.os.Bundle;

public interface AnalyticsEventLogger {
    void logEvent(String eventName, Bundle bundle);
}
