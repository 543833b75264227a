package o

/** Properties of a duration event: the seconds between its begin and end. */
open class DurationProperty : EventProperties() {
    @JvmField
    var duration: Long = 0
}
