package com.prirero.android.services.gcm.content

/** Push telling that the target event was removed. */
class EventRemovalContent : NotificationContent<NotificationContent.NotificationData>()
