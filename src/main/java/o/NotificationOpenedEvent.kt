package o

import common.AnalyticsEvent

/** Tracked when the user opens the app from one of its notifications. */
class NotificationOpenedEvent : AnalyticsEvent("notification_opened")
