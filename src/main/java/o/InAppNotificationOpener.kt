/*
 * Opens an in-app notification by packing its name and data map into an InAppNotificationIntent
 * and sending it through the shared IntentBroadcaster.
 */
package o

import com.prirero.android.appreload.intents.InAppNotificationIntent
import com.prirero.android.services.gcm.content.InAppNotificationContent
import java.util.HashMap

class InAppNotificationOpener(notificationContent: InAppNotificationContent) : NotificationOpener<InAppNotificationContent.InAppNotificationData>(notificationContent) {

    @Suppress("UNCHECKED_CAST")
    override fun open() {
        val data = content.data
        // The data map must be a HashMap at runtime, since the unchecked cast is what the intent
        // constructor receives.
        val intent = InAppNotificationIntent(data.notificationName, data.notificationData as HashMap<String, Any>)
        IntentBroadcaster.getInstance().send(intent)
    }
}
