/*
 * Presents a flow of nullable StringValue items as plain strings, skipping nulls through
 * NullableStringCollector.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NullableStringFlow(private val source: Flow<StringValue?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(NullableStringCollector(collector))
    }
}
