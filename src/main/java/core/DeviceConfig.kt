package core

import android.content.pm.PackageManager
import o.App

/** What this device can do. */
class DeviceConfig private constructor() {
    /** Video calls need a camera on the device. */
    val isVideoCallEnabled: Boolean
        get() = App.context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

    companion object {
        @JvmField
        val instance = DeviceConfig()
    }
}
