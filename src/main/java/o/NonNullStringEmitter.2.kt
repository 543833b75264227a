package o

@Suppress("EXPERIMENTAL_API_USAGE")
class NonNullStringEmitter(
        private val collector: kotlinx.coroutines.flow.FlowCollector<String>
) : kotlinx.coroutines.flow.FlowCollector<StringHolder?> {
    // Passes on the held string only when there is one
    override suspend fun emit(value: StringHolder?) {
        // A null holder, or a holder whose value is null, emits nothing.
        val string = value?.value
        string?.let {
            collector.emit(it)
        }
    }
}
