/*
 * Holds the action and extra names shared by the senders and receivers of reload broadcasts.
 * onReceive forwards every intent, and subclasses use the is... checks to tell the actions apart
 * and the getters to read their extras. The map getters return an empty map when the extra is
 * absent or not a HashMap, so callers need no null check.
 */
package com.prirero.android.appreload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Receives the app's reload broadcasts (a changed document, an in-app notification, a web view
 * notification, or a plain reload) and hands each to {@link #handleReloadIntent(Intent)}.
 */
public abstract class BaseAppReloadReceiver extends BroadcastReceiver {

    public static final String ACTION_DOCUMENT_CHANGED = "document:changed";
    public static final String EXTRA_DOCUMENT = "document:data";
    public static final String ACTION_IN_APP_NOTIFICATION = "inapp:notify";
    public static final String EXTRA_NOTIFICATION_NAME = "inapp:name";
    public static final String EXTRA_NOTIFICATION_DATA = "inapp:data";
    public static final String ACTION_WEB_VIEW_NOTIFICATION = "webview:notify";
    public static final String EXTRA_WEB_VIEW_DATA = "webview:data";

    @Override
    public void onReceive(Context context, Intent intent) {
        handleReloadIntent(intent);
    }

    public abstract void handleReloadIntent(Intent intent);

    protected boolean isDocumentChanged(Intent intent) {
        // The constant is the receiver of equals, so an intent without an action gives false.
        return ACTION_DOCUMENT_CHANGED.equals(intent.getAction());
    }

    protected boolean isInAppNotificationFired(Intent intent) {
        return ACTION_IN_APP_NOTIFICATION.equals(intent.getAction());
    }

    protected boolean isWebViewNotificationFired(Intent intent) {
        return ACTION_WEB_VIEW_NOTIFICATION.equals(intent.getAction());
    }

    protected HashMap<String, Object> getChangedDocument(Intent intent) {
        return mapExtra(intent, EXTRA_DOCUMENT);
    }

    protected String getInAppNotificationName(Intent intent) {
        // Null when the intent carries no name.
        return intent.getStringExtra(EXTRA_NOTIFICATION_NAME);
    }

    protected HashMap<String, Object> getInAppNotificationData(Intent intent) {
        return mapExtra(intent, EXTRA_NOTIFICATION_DATA);
    }

    protected HashMap<String, Object> getWebViewNotificationData(Intent intent) {
        return mapExtra(intent, EXTRA_WEB_VIEW_DATA);
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> mapExtra(Intent intent, String name) {
        Object extra = intent.getSerializableExtra(name);
        // An absent extra, or one of another type such as a TreeMap, gives a new empty map.
        return extra instanceof HashMap ? (HashMap<String, Object>) extra : new HashMap<>();
    }
}
