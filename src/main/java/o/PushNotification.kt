package o

/** A received push message that knows how to handle itself: the push handlers' base. */
typealias PushNotification = common.NotificationHandler
