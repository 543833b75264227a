package o

import com.prirero.android.services.gcm.content.NotificationContent

/** Opens the app at the place a tapped notification of data type D points to. */
abstract class NotificationOpener<D : NotificationContent.NotificationData>(val content: NotificationContent<D>) {
    abstract fun open()
}
