package com.prirero.android.utils;

import java.io.Serializable;
import java.util.LinkedHashMap;

import common.AppInfo;
import common.BrandingInfo;
import common.DeviceId;
import common.DeviceInfo;

/**
 * Insertion order is kept, so the keys come out in the order they are put below.
 */
public class ActivationRenderValues extends LinkedHashMap<String, Object> implements Serializable {

    public ActivationRenderValues() {
        super();
        String appId = AppInfo.INSTANCE.appId();
        String brandingId = BrandingInfo.INSTANCE.brandingId();
        String deviceModel = DeviceInfo.deviceModel();
        String os = DeviceInfo.os();
        String osVersion = DeviceInfo.osVersion();
        String deviceId = DeviceId.deviceId();
        String systemLang = DeviceInfo.systemLang();
        String systemLocale = DeviceInfo.systemLocale();
        put("app_id", appId);
        put("branding_id", brandingId);
        put("device_model", deviceModel);
        put("os", os);
        put("os_version", osVersion);
        // The app version is a fixed string, not read from the device like the other values.
        put("app_version", "2.4.0+1");
        put("device_id", deviceId);
        put("system_lang", systemLang);
        put("system_locale", systemLocale);
    }
}
