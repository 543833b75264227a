package o

import android.os.Bundle
import com.prirero.android.helpers.NotificationHelper

/** A push without json content: shown as a notification whose tap runs its URLs for its event. */
class PlainNotificationHandler(private val properties: Bundle) : common.NotificationHandler() {

    override fun handle() {
        val message = PushMessage(properties.keySet().associateWith { properties.getString(it) })
        val extras = Bundle().apply {
            putStringArrayList("notification_urls", ArrayList(message.urls.asList()))
            putString("event_id", message.eid)
            putString("person_id", message.pid)
        }
        val builder = NotificationHelper.createBuilder(NotificationHelper.Priority.DEFAULT, message.title, message.text, extras)
        NotificationHelper.notify(null, builder.build())
    }
}
