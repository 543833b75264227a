package o

/** Extract the String field from StringHolder. */
class StringFlow(private val source: SuspendFlow<StringHolder?>) : SuspendFlow<String> {
    override suspend fun collect(collector: SuspendFlowCollector<String>) {
        // Downstream collectors only ever receive non-null strings because nulls are filtered
        // here.
        val c = StringFieldCollector(collector)
        source.collect(c)
    }
}
