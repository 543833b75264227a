/*
 * Adapts a nullable StringValue flow into plain strings, dropping nulls through
 * StringValueCollector.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StringValueFlow(private val source: Flow<StringValue?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(StringValueCollector(collector))
    }
}
