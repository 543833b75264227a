/*
 * Forwards the text of each non-null StringValue; anything resolving to null is dropped, not
 * emitted.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

class StringEmitter(
    private val collector: FlowCollector<String>,
) : FlowCollector<StringValue?> {
    override suspend fun emit(value: StringValue?) {
        value?.text?.let { text ->
            collector.emit(text)
        }
    }
}
