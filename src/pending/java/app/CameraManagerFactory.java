/*
 * Chooses a camera-manager implementation by the device's SDK level.
 */
package app;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

public final class CameraManagerFactory {
    public static CameraManagerAccess.Impl create(Context context, Handler handler) {
        // Checks run from newest to oldest: SDK 29 and above gets Api29CameraManagerCompat, SDK 28
        // gets Api28CameraManagerCompat, and anything older gets the base version. Only that last
        // branch uses the Handler.
        if (Build.VERSION.SDK_INT >= 29) {
            return new Api29CameraManagerCompat(context);
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return Api28CameraManagerCompat.create(context);
        }
        return BaseCameraManagerCompat.create(context, handler);
    }
}
