package common;

import o.App;

/** How screens may turn on this device. */
public final class DeviceOrientation {
    public static final DeviceOrientation instance = new DeviceOrientation();

    private DeviceOrientation() {
    }

    /** Tablets keep the orientation they are in; phones are held in portrait. */
    public boolean isOrientationLockable() {
        return App.getInstance().isTablet();
    }
}
