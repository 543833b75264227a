/*
 * Adapts a flow of nullable StringHolder into a flow of strings, so it may emit fewer items than
 * its source.
 */
package o

import kotlinx.coroutines.flow.Flow as SuspendFlow
import kotlinx.coroutines.flow.FlowCollector as SuspendFlowCollector

/** Extract the String field from StringHolder. */
class StringFlow(private val source: SuspendFlow<StringHolder?>) : SuspendFlow<String> {
    override suspend fun collect(collector: SuspendFlowCollector<String>) {
        // The flow is cold, so each collect call collects the source again.
        val c = StringFieldCollector(collector)
        source.collect(c)
    }
}
