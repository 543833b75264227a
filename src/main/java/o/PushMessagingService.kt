/*
 * Receives push messages, copies their data into a Bundle, and picks one handler object whose
 * handle() call does the work. When the data carries a json_content string, it is parsed into
 * typed content and the notification type decides the handler; otherwise the plain handler gets
 * the bundle. A new registration token triggers an update of the device status.
 */
package o

import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.prirero.android.models.DeviceStatus
import com.prirero.android.services.gcm.NotificationType
import com.prirero.android.services.gcm.content.DisplayMessageContent
import com.prirero.android.services.gcm.content.EventRemovalContent
import com.prirero.android.services.gcm.content.InAppNotificationContent
import com.prirero.android.services.gcm.content.LiveAppScriptContent
import com.google.firebase.messaging.FirebaseMessagingService as BaseMessagingService
import common.NotificationHandler as PushMessagingServiceBase
import o.AppLog as LOG
import o.AppScriptPushHandler as LiveAppScriptHandler
import o.GcmNotification as GenericNotificationHandler
import o.HandlePushMessage as DisplayMessageHandler

/**
 * Firebase messaging service responsible for handling incoming notifications.
 */
class PushMessagingService : BaseMessagingService() {


  override fun onMessageReceived(message: RemoteMessage) {
    LOG.log("FCM message received " + message.data)

    // A message with no data entries is dropped after logging, so no handler runs.
    if (message.data.isEmpty()) {
      return
    }

    // Copy the message data into a bundle
    val properties = Bundle()
    for ((string, value) in message.data) {
      properties.putString(string, value)
    }
    // The json_content entry chooses the path: if it is present, the content is parsed into a
    // typed form below; if it is absent, the plain bundle handler is used.
    val jsonServicesContent = properties.getString("json_content")

    val createIntentService: PushMessagingServiceBase
    if (jsonServicesContent != null) {
      val notificationContent = PushMessagingServiceBase.parseNotificationContent(jsonServicesContent)

      val notificationType = notificationContent.notificationType
      // Each known type casts the parsed content to its matching class, and the cast throws if the
      // parser returned a different class for that type; any other type falls back to the generic
      // handler with the raw bundle.
      createIntentService = when (notificationType) {
        NotificationType.DISPLAY_NOTIFICATION -> DisplayMessageHandler(notificationContent as DisplayMessageContent)
        NotificationType.EVEN_REMOVAL -> EventRemovalHandler(notificationContent as EventRemovalContent)
        NotificationType.LIVE_APP_SCRIPT -> LiveAppScriptHandler(notificationContent as LiveAppScriptContent)
        NotificationType.IN_APP_NOTIFICATION -> InAppNotificationHandler(notificationContent as InAppNotificationContent)
        else -> GenericNotificationHandler(properties)
      }
    } else {
      createIntentService = PlainNotificationHandler(properties)
    }

    createIntentService.handle()
  }


  /**
   * Called when a new FCM registration token is received.
   *
   * @param newToken The new token.
   */
  override fun onNewToken(newToken: String) {
    super.onNewToken(newToken)
    DeviceStatus.updateDeviceStatusDocument()
    LOG.log("FCM token received")
  }
}
