/*
 * Unwraps StringHolder items for a string collector, silently dropping null holders and null
 * values.
 */
package o

import kotlinx.coroutines.flow.FlowCollector as SuspendFlowCollector

class StringFieldCollector(
    private val collector: SuspendFlowCollector<String>
) : SuspendFlowCollector<StringHolder?> {
    override suspend fun emit(value: StringHolder?) {
        val s = value?.value
        if (s != null) collector.emit(s)
    }
}
