package common

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import o.App
import java.net.NetworkInterface
import java.util.Locale

/** What the app tells servers and app scripts about the device it runs on. */
object DeviceInfo {
    /** Maker and model, e.g. "Google Pixel 7". */
    @JvmStatic
    fun getDeviceLongName(): String =
        if (Build.MODEL.startsWith(Build.MANUFACTURER, ignoreCase = true)) Build.MODEL
        else "${Build.MANUFACTURER} ${Build.MODEL}"

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE ?: Build.VERSION.SDK_INT.toString()

    @JvmStatic
    fun getSystemDefaultLocaleString(): String = Locale.getDefault().toString()

    /** The device's id for this app (Settings.Secure.ANDROID_ID); "" when there is none. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getUdid(): String =
        Settings.Secure.getString(App.context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @JvmStatic
    fun locale(): Locale = Locale.getDefault()

    @JvmStatic
    fun languageCode(): String = Locale.getDefault().language

    /** The hardware address of the wlan0 interface, e.g. "02:00:00:00:00:00"; null without one. */
    @JvmStatic
    fun macAddress(): String? = try {
        NetworkInterface.getNetworkInterfaces()?.toList()
            ?.firstOrNull { it.name.equals("wlan0", ignoreCase = true) }
            ?.hardwareAddress
            ?.joinToString(":") { String.format("%02X", it) }
    } catch (e: Exception) {
        null
    }

    /** The app's version name from its package info; "" when it can't be read. */
    @JvmStatic
    fun appVersion(): String = try {
        App.context.packageManager.getPackageInfo(App.context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    /** Whether the device is a tablet (smallest screen width 600dp or more). */
    fun isTablet(): Boolean = App.instance.isTablet()
}
