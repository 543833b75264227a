/*
 * Reads the token query parameter from an app-lock reset link; if the URI exists but has no token
 * parameter, token becomes null rather than staying empty.
 */
package com.prirero.android.intents;

import android.content.Intent;

/**
 * Handles app lock reset urls
 *
 *      scheme://resetAppLock?token=<token>
 */
public class ResetAppLockIntent extends PrireRoIntent {

    public String token = "";

    public ResetAppLockIntent(Intent intent) {
        super(intent);
        if (uri != null) {
            token = uri.getQueryParameter("token");
        }
    }
}
