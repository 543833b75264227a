/*
 * Exposes a StringValue flow as strings, collecting the source through a fresh StringEmitter per
 * collector.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringFlow(
    private val source: Flow<StringValue?>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(StringEmitter(collector))
    }
}
