/*
 * Adapts a flow of nullable holders into a flow of their texts, dropping null holders and null
 * texts.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringFlow(
    private val upstream: Flow<StringHolder?>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        val flow = upstream
        flow.collect(StringEmitter(collector))
    }
}
