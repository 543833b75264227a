package o

/** Which measurement events are handed on. */
object MeasurementEvents {
    /** Named events are, except the measurement library's own, whose names start with "_". */
    @JvmStatic
    fun isReportable(name: String?): Boolean = !name.isNullOrEmpty() && !name.startsWith("_")
}
