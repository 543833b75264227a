/*
 * Marks one device, matched by manufacturer and model ignoring case, and gives it a 180-degree
 * rotation offset only when portrait orientation is used.
 */
package o;

import androidx.camera.core.impl.Quirk;
import android.os.Build;

public class Fairphone2Quirks implements Quirk {
    public static boolean isPresent() {
        return isFairphone2Device();
    }

    public static int getRotationOffset(boolean usePortraitOrientation) {
        // That device with false, or any other device, yields 0.
        return (!isFairphone2Device() || !usePortraitOrientation) ? 0 : 180;
    }

    private static boolean isFairphone2Device() {
        return "Fairphone".equalsIgnoreCase(Build.MANUFACTURER) && "FP2".equalsIgnoreCase(Build.MODEL);
    }
}
