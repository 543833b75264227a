/*
 * Gathers app, branding, device, OS and locale identifiers into an insertion-ordered map when
 * constructed, so iterating it yields the keys in the order of the put calls below.
 */
package com.prirero.android.utils;

import java.io.Serializable;
import java.util.LinkedHashMap;

import com.prirero.android.models.DeviceStatus;

import common.AppInfo;
import common.AppConfig;
import common.DeviceInfo;

public class ActivationRenderValues extends LinkedHashMap<String, Object> implements Serializable {

    public ActivationRenderValues() {
        super();
        String appId = AppInfo.INSTANCE.appId();
        String brandingId = new AppConfig().branding();
        String deviceModel = DeviceInfo.getDeviceLongName();
        String os = DeviceStatus.INSTANCE.platformName();
        String osVersion = DeviceInfo.getOsVersion();
        String deviceId = new AppConfig().deviceId();
        String systemLang = DeviceInfo.languageCode();
        String systemLocale = DeviceInfo.getSystemDefaultLocaleString();
        put("app_id", appId);
        put("branding_id", brandingId);
        put("device_model", deviceModel);
        put("os", os);
        put("os_version", osVersion);
        // The app version is a fixed literal rather than read at runtime, so changing it means
        // editing this line.
        put("app_version", "2.4.0+1");
        put("device_id", deviceId);
        put("system_lang", systemLang);
        put("system_locale", systemLocale);
    }
}
