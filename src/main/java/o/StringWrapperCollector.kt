/*
 * Collector that forwards the text of each StringHolder and also drops null holders.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

internal class StringWrapperCollector(
    private val collector: FlowCollector<String?>,
) : FlowCollector<StringHolder?> {
    override suspend fun emit(value: StringHolder?) {
        // Holders without text are skipped
        value?.text?.let { collector.emit(it) }
    }
}
