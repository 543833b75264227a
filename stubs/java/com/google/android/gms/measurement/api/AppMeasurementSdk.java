// Stand-in for Google Analytics for Firebase's AppMeasurementSdk (play-services-measurement-api, not on Maven Central): called members only.
package com.google.android.gms.measurement.api;

import android.os.Bundle;

public class AppMeasurementSdk {

    public interface OnEventListener {
        void onEvent(String origin, String name, Bundle params, long timestampInMillis);
    }

    public void registerOnMeasurementEventListener(OnEventListener listener) {
    }
}
