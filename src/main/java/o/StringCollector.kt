package o

/**
 * Missing strings are dropped, so downstream may see fewer items than the source.
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class StringCollector(
        private val source: kotlinx.coroutines.flow.Flow<StringHolder?>
) : kotlinx.coroutines.flow.Flow<String> {
    /**
     * A flow of the strings held by the items of [source], skipping the missing ones.
     **/
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<String>) =
        source.collect(NonNullStringEmitter(collector))
}
