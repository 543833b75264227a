package com.prirero.android.services.gcm.content

/** Push carrying a named in-app notification and its data. */
class InAppNotificationContent : NotificationContent<InAppNotificationContent.InAppNotificationData>() {

    class InAppNotificationData : NotificationContent.NotificationData() {
        var notificationName: String? = null
        var notificationData: Map<String, Any?>? = null
    }
}
