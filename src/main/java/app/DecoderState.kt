package app

/** Loop state shared by EventListAdapter's string routine (its fields only; no table, no logic). */
object DecoderState {
    @JvmField
    val lock = Any()

    @JvmField
    var length = 0

    @JvmField
    var index = 0
}
