package com.prirero.android.services.gcm.content

/** Push of a type the app does not know, or one that could not be read. */
class UndefinedNotificationContent : NotificationContent<NotificationContent.NotificationData>()
