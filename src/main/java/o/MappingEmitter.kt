/*
 * Forwards each emitted map's entry for one key downstream, or empty FilterOptions when that key
 * is missing.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

class MappingEmitter(
    private val collector: FlowCollector<FilterOptions>,
    private val key: String,
) : FlowCollector<Map<String, FilterOptions>> {
    override suspend fun emit(value: Map<String, FilterOptions>) {
        collector.emit(value[key] ?: FilterOptions(emptyMap()))
    }
}
