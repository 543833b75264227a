/*
 * Captures a snapshot of app, device, locale and network details into manifestMap when the object
 * is built. platform and device_type are fixed strings; bundle_id comes from the given
 * application, and the other values come from static helpers read once in init.
 */
package com.prirero.android.models

import android.os.Build
import common.AppConfig
import common.DeviceInfo as AppInfo
import common.DeviceInfo as DeviceIdentity
import common.DeviceInfo
import o.LocaleUtils
import o.NetworkInfo
import o.App as PrireRoApplication

data class AppManifest(val prireRoApplication: PrireRoApplication) {

    /**
     * Values are read once in init, so later network or locale changes need a new AppManifest;
     * equals and hashCode use only prireRoApplication.
     */
    var manifestMap = HashMap<String, Any>()

    init {
        manifestMap["platform"] = "android"
        manifestMap["version"] = AppInfo.appVersion()
        manifestMap["bundle_id"] = prireRoApplication.packageName
        manifestMap["system_lang"] = LocaleUtils.getSystemIso639Language()
        manifestMap["system_locale"] = DeviceInfo.getSystemDefaultLocaleString()
        manifestMap["device"] = DeviceInfo.getDeviceLongName()
        manifestMap["branding"] = AppConfig.instance.branding()
        manifestMap["scheme"] = AppConfig.instance.scheme()
        manifestMap["device_type"] = "POD"
        manifestMap["device_id"] = DeviceIdentity.getUdid()
        manifestMap["device_serial"] = Build.SERIAL
        manifestMap["os_version"] = DeviceInfo.getOsVersion()
        // The IP address is whatever is current at construction.
        manifestMap["ip_address"] = NetworkInfo.getIpAddress()
    }
}
