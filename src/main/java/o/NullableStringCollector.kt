/*
 * Unwraps nullable StringValue items and forwards only non-null inner text downstream; a null item
 * or a null value is dropped.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

internal class NullableStringCollector(private val collector: FlowCollector<String>) : FlowCollector<StringValue?> {
    override suspend fun emit(value: StringValue?) {
        val text = value?.value
        if (text != null) collector.emit(text)
    }
}
