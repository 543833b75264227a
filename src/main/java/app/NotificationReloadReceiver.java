/*
 * Routes each reload intent to exactly one callback: document changes are checked first, then
 * in-app notifications, then web-view notifications, with a plain notify as the fallback.
 */
package app;

import android.content.Intent;

import com.prirero.android.appreload.BaseAppReloadReceiver;

import java.util.HashMap;

public abstract class NotificationReloadReceiver extends BaseAppReloadReceiver {
    @Override
    public void handleReloadIntent(Intent intent) {
        if (isDocumentChanged(intent)) {
            onDocumentChanged(getChangedDocument(intent));
        } else if (isInAppNotificationFired(intent)) {
            onNotificationData(getInAppNotificationName(intent), getInAppNotificationData(intent));
        } else if (isWebViewNotificationFired(intent)) {
            onNotificationData(getInAppNotificationName(intent), getWebViewNotificationData(intent));
        } else {
            // Reached only when none of the three checks above match.
            onNotify();
        }
    }

    /**
     * The default does nothing, so subclasses that ignore notification payloads need not override
     * it.
     */
    protected void onNotificationData(String notificationName, HashMap<String,Object> data) {}
    protected abstract void onNotify();
    protected abstract void onDocumentChanged(HashMap<String,Object> documentChanges);
}
