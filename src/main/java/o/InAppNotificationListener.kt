/*
 * Turns in-app notification signals into a local broadcast. onSignalReceived passes on a
 * notificationPayload only when it is a map. showInAppNotification reads the message title and
 * body, the action as AppScriptInfo, optional icon and color strings and a duration. It packs
 * these into a Bundle and sends it as the extras of an intent whose action comes from
 * InAppNotificationHelper.decode.
 */
package o

import android.content.Intent
import android.graphics.Color
import androidx.core.os.bundleOf
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notification.inapp.data.InAppNotificationContent
import com.prirero.android.notification.inapp.data.InAppNotificationStyle
import com.prirero.android.utils.ObjectMapperFactory
import o.AppWebSocketListener.SignalListener

/**
 * AppWebSocketListener.connect registers it with the showInAppNotification id and type built from
 * the event's pid.
 */
class InAppNotificationListener(listenerId: String, signalType: String) : SignalListener(listenerId, signalType) {

    @Suppress("UNCHECKED_CAST")
    override fun onSignalReceived(signal: Map<String, Any>) {
        super.onSignalReceived(signal)

        (signal.get("notificationPayload") as? Map<String, Any>)?.let { payload ->
            showInAppNotification(payload)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun showInAppNotification(notificationPayload: Map<String, Any>?) {
        if (notificationPayload == null) {
            AppLog.error("Non intrusive notification parameters are NULL!")
            return
        }

        // retrieve the non nullable parameters
        val message = notificationPayload["message"] as Map<String, Any>
        val title = InAppNotificationHelper.getString("title", message)
        val body = InAppNotificationHelper.getString("body", message)
        val notificationContent = InAppNotificationContent(title, body)
        // Jackson maps the action entry onto AppScriptInfo, which receivers get under
        // notification_action.
        val action: AppScriptInfo = ObjectMapperFactory.getMapper()
            .convertValue(notificationPayload["action"], AppScriptInfo::class.java)

        // parse nullable parameters
        val icon = InAppNotificationHelper.getString("icon", notificationPayload)
        val iconColor = InAppNotificationHelper.getString("iconColor", notificationPayload)
        val backgroundColor = InAppNotificationHelper.getString("backgroundColor", notificationPayload)
        val contentColor = InAppNotificationHelper.getString("contentColor", notificationPayload)

        val notificationStyle = InAppNotificationStyle(icon, iconColor, contentColor, backgroundColor)
        // A missing duration gives 0; a present one goes through CouchTyper.toInt with 0 passed as
        // the fallback.
        val duration = if (notificationPayload.containsKey("duration"))
            CouchTyper.toInt(notificationPayload["duration"], 0) else 0

        // Receivers find the four values under these keys.
        val args = bundleOf(
            "data" to notificationContent,
            "notification_style" to notificationStyle,
            "notification_action" to action,
            "notification_duration" to duration
        )

        // The action string is interned, and the Bundle above is attached as the intent's extras.
        val intent = Intent(InAppNotificationHelper.decode(charArrayOf(), Color.green(0)).intern()).apply {
            putExtras(args)
        }
        ServiceLocator.localBroadcastManager().sendBroadcast(intent)

    }
}
