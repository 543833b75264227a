/*
 * Callback contract that receives an analytics event name with its Bundle of parameters.
 */
package common;

import android.os.Bundle;

public interface AnalyticsEventListener {
    void onEvent(String eventName, Bundle bundle);
}
