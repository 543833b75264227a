package o

import com.prirero.android.services.gcm.content.InAppNotificationContent

/** An in-app notification push: delivered to the screens at once (no system notification). */
class InAppNotificationHandler(private val content: InAppNotificationContent) : common.NotificationHandler() {

    override fun handle() {
        InAppNotificationOpener(content).open()
    }
}
