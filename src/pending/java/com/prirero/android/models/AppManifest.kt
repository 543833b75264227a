package com.prirero.android.models

import android.os.Build
import common.AppInfo
import common.DeviceIdentity
import common.DeviceInfo
import common.NetworkInfo
import common.PrireRoApplication

data class AppManifest(val prireRoApplication: PrireRoApplication) {

    /**
     * Values are read once in init, so later network or locale changes need a new AppManifest;
     * equals and hashCode use only prireRoApplication.
     */
    var manifestMap = HashMap<String, Any>()

    init {
        manifestMap["platform"] = "android"
        manifestMap["version"] = AppInfo.instance.versionName()
        manifestMap["bundle_id"] = prireRoApplication.packageName
        manifestMap["system_lang"] = DeviceInfo.getSystemIso639Language()
        manifestMap["system_locale"] = DeviceInfo.getSystemDefaultLocaleString()
        manifestMap["device"] = DeviceInfo.getDeviceLongName()
        manifestMap["branding"] = prireRoApplication.branding()
        manifestMap["scheme"] = prireRoApplication.scheme()
        manifestMap["device_type"] = "POD"
        manifestMap["device_id"] = DeviceIdentity.getUdid()
        manifestMap["device_serial"] = Build.SERIAL
        manifestMap["os_version"] = DeviceInfo.getOsVersion()
        manifestMap["ip_address"] = NetworkInfo.getIpAddress()
    }
}
