/*
 * Base NotificationProducer holding the typed NotificationContent passed to its constructor.
 */
package o

import com.prirero.android.services.gcm.content.NotificationContent

abstract class ContentNotificationProducer<D : NotificationContent.NotificationData> protected constructor(
    val notificationContent: NotificationContent<D>,
) : NotificationProducer()
