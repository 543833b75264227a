/*
 * Decides once, in the static initializer, which known device issues apply to the running device
 * and collects them into one DeviceIssues set. Callers look an issue up by class through get. The
 * list is built at class load and never changes afterward.
 */
package o;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class KnownDeviceIssues {
    private static final DeviceIssues checks;

    static {
        List<DeviceIssue> issues = new ArrayList<>();
        // Matching uses exact string equality on the manufacturer and model, so for example "Pixel
        // 2 XL" does not match.
        boolean isAffectedPixel = ("Google".equals(Build.MANUFACTURER) && "Pixel 2".equals(Build.MODEL))
                || ("Google".equals(Build.MANUFACTURER) && "Pixel 3".equals(Build.MODEL));
        // Only applies to Pixel 2 and Pixel 3 running API 26 or newer.
        if (isAffectedPixel && Build.VERSION.SDK_INT >= 26) {
            issues.add(new PixelDeviceIssue());
        }
        // Each remaining issue decides through its own static isPresent check, and any issue that
        // applies is added in this fixed order.
        if (SecondDeviceIssue.isPresent()) {
            issues.add(new SecondDeviceIssue());
        }
        if (ThirdDeviceIssue.isPresent()) {
            issues.add(new ThirdDeviceIssue());
        }
        if (FourthDeviceIssue.isPresent()) {
            issues.add(new FourthDeviceIssue());
        }
        if (FifthDeviceIssue.isPresent()) {
            issues.add(new FifthDeviceIssue());
        }
        if (SixthDeviceIssue.isPresent()) {
            issues.add(new SixthDeviceIssue());
        }
        if (SeventhDeviceIssue.isPresent()) {
            issues.add(new SeventhDeviceIssue());
        }
        checks = new DeviceIssues(issues);
    }

    public static <T extends DeviceIssue> T get(Class<T> cls) {
        return checks.get(cls);
    }
}
