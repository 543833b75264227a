/*
 * Builds the in-app notification broadcast. The data is copied into a HashMap, or an empty one
 * when null, so the receiver's mapExtra reads a HashMap.
 */
package com.prirero.android.appreload.intents;

import android.content.Intent;

import com.prirero.android.appreload.BaseAppReloadReceiver;

import java.util.HashMap;
import java.util.Map;

/** The reload broadcast of a named in-app notification and its data. */
public class InAppNotificationIntent extends Intent {

    public InAppNotificationIntent(String name, Map<String, Object> data) {
        super(BaseAppReloadReceiver.ACTION_IN_APP_NOTIFICATION);
        putExtra(BaseAppReloadReceiver.EXTRA_NOTIFICATION_NAME, name);
        putExtra(BaseAppReloadReceiver.EXTRA_NOTIFICATION_DATA, data == null ? new HashMap<String, Object>() : new HashMap<>(data));
    }
}
