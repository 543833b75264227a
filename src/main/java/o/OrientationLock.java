/*
 * Enables a held orientation listener only if the device can detect orientation, doing both the
 * check and the enable under a shared lock object.
 */
package o;

import android.view.OrientationEventListener;

public final class OrientationLock {
    OrientationEventListener orientationListener;
    Object lock;
    @com.fasterxml.jackson.annotation.JsonProperty("code")
    public String code = "";

    public  interface Callback {
        void onChanged();
    }

    public final boolean tryEnable() {
        // Both lock and orientationListener must be set first; a null lock throws
        // NullPointerException here.
        synchronized (this.lock) {
            if (this.orientationListener.canDetectOrientation()) {
                this.orientationListener.enable();
                return true;
            }
            return false;
        }
    }
}
