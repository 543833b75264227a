package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector as SuspendFlowCollector

/** Parse JSON strings according to [type]. */
class TypedReadValueCollector<T>(
    private val collector: SuspendFlowCollector<T>,
    private val type: TypeReference<T>
) : SuspendFlowCollector<String> {
    override suspend fun emit(value: String) {
        // Each string is parsed independently, and malformed JSON throws before collector receives
        // anything.
        val m = ApiClient.mapper()
            .readValue(value, type)
        collector.emit(m)
    }
}
