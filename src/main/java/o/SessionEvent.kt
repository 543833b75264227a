package o

/** The analytics event of the app coming to the foreground or going to the background. */
class SessionEvent : common.AnalyticsEvent("session")
