/*
 * Flags the quirk on two device codes, which are compared after uppercasing Build.DEVICE.
 */
package o;

import androidx.camera.core.impl.Quirk;
import android.os.Build;

public class DeviceModelQuirk implements Quirk {

    public static boolean isPresent() {
        // The first code counts only from API 26 onward, and the second on any version.
        boolean firstModelAffected = "ON5XELTE".equals(Build.DEVICE.toUpperCase()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        boolean secondModelAffected = "A3Y17LTE".equals(Build.DEVICE.toUpperCase());
        return firstModelAffected || secondModelAffected;
    }
}
