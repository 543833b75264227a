/*
 * Flow that unwraps StringHolder items into their text through StringWrapperCollector on every
 * collect.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StringValueFlow(
    private val source: Flow<StringHolder?>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(StringWrapperCollector(collector))
    }
}
