package o

interface SlotOwner {
    val id: Long
    val table: SlotTable
    val entries: Map<Long, RemovedEntry>

    object Holder

    companion object {
        /**
         * Computed at companion initialization, which also forces Holder to initialize.
         */
        val begin: Boolean = initBegin()

        fun initBegin(): Boolean {
            // Only touches Holder so that it gets initialized
            @Suppress("UNUSED_VARIABLE")
            val holder = Holder
            return true
        }
    }
}
