/*
 * Forwards the text of each non-null StringValue downstream; null items and null inner values are
 * skipped without emitting.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

internal class StringValueCollector(private val collector: FlowCollector<String>) : FlowCollector<StringValue?> {
    override suspend fun emit(value: StringValue?) {
        val text = value?.value
        if (text != null) collector.emit(text)
    }
}
