package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.ApiClient as JsonSupport

// Converts each upstream value to T with Jackson before passing it on.
class ConvertingCollector<T>(private val collector: FlowCollector<T>, private val referenceListType: TypeReference<T>): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val object_mapper = JsonSupport.objectMapper()
        // convertValue reshapes the untyped value into T; a mismatched shape throws here before
        // reaching the downstream collector.
        val results : T = object_mapper.convertValue(value, referenceListType)
        collector.emit(results)
    }
}
