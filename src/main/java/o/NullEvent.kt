/*
 * Analytics event with a null name that declares no properties of its own.
 */
package o

class NullEvent protected constructor(): AnalyticsEvent(null)
