/*
 * Base for the deep-link intents: it copies the incoming intent's data URI, accepts it only when
 * the scheme is the app's configured scheme or "eventapp", and maps the URI authority to a
 * PrireRoIntentType. Subclasses call this constructor first and then read their own query
 * parameters from the protected uri field. When the intent or its data is absent, uri stays null,
 * valid stays false and type stays null. Exceptions raised while parsing are caught and logged,
 * not passed to the caller.
 */
package com.prirero.android.intents;

import android.content.Intent;
import android.net.Uri;

import common.AppConfig;
import o.Logger;

public class PrireRoIntent extends Intent {

    private static final String TAG = "PrireRoIntent";
    protected Uri uri;

    public enum PrireRoIntentType {

        ACTIVATION,
        INVITATION,
        RESET_APP_LOCK,
        RESET_EVENT_LOCK,
        PASSWORD_RECOVERY,
        UNKNOW

    }

    public PrireRoIntentType type;
    public boolean valid;

    public PrireRoIntent(Intent intent) {
        if (intent != null && intent.getData() != null) {
            try {
                uri = Uri.parse(intent.getData().toString());

                //check if it's scheme  is of type conferenceScheme or a deep linking url
                if (AppConfig.instance.getAppScheme().equals(uri.getScheme())
                        || "eventapp".equals(uri.getScheme())

                ) {
                    valid = true;

                    switch (uri.getAuthority()) {
                        case "act":
                            type = PrireRoIntentType.ACTIVATION;
                            break;
                        case "invite":
                            type = PrireRoIntentType.INVITATION;
                            break;
                        case "resetAppLock":
                            type = PrireRoIntentType.RESET_APP_LOCK;
                            break;
                        case "resetLock":
                            type = PrireRoIntentType.RESET_EVENT_LOCK;
                            break;
                        case "password-reset":
                            type = PrireRoIntentType.PASSWORD_RECOVERY;
                            break;
                        default:
                            type = PrireRoIntentType.UNKNOW;
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "Unable to parse activation code from intent data", e);
            }
        }
    }
}
