/*
 * Posts an in-app notification as a local broadcast. The parameters are bound to
 * InAppNotificationParams, which gives a name and a data map. These are wrapped in an
 * InAppNotificationIntent and sent through LocalBroadcastManager with the application context, so
 * only receivers registered in this process get it.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.appreload.intents.InAppNotificationIntent;

import java.util.LinkedHashMap;

import o.App;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class PostInAppNotificationFunction extends UIPrireRoFunction {

    // -------------------------- Constants --------------------------

    private static final String TAG = "PostInAppNotificationFunction";

    @Override
    public void execute(Fragment sourceFragment) {
        InAppNotificationParams params = getParameters(InAppNotificationParams.class);

        // No bound parameters means no broadcast is sent.
        if (params == null) {
            return;
        }

        String name = params.getName();
        // Either value may be null when its key is absent from the JSON, and both are passed on as
        // they are.
        LinkedHashMap<String, Object> notificationData = params.getNotificationData();

        LocalBroadcastManager inAppNotifier = LocalBroadcastManager.getInstance(App.getContext());
        inAppNotifier.sendBroadcast(new InAppNotificationIntent(name, notificationData));
    }

    // -------------------------- Nested classes --------------------------
    public static class InAppNotificationParams {
        /**
         * Jackson binds the "name" and "data" keys to these two fields.
         */
        @JsonProperty("name")
        String name;

        @JsonProperty("data")
        LinkedHashMap<String, Object> notificationData;

        // -------------------------- Public methods --------------------------

        public String getName() {
            return name;
        }

        public LinkedHashMap<String, Object> getNotificationData() {
            return notificationData;
        }
    }
}
