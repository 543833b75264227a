package o

/** The analytics event of the open-source attributions screen. */
class TrackEventImpl : common.AnalyticsEvent("open_source_attributions")
