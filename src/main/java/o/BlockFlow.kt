package o

import kotlinx.coroutines.flow.AbstractFlow as AbstractDataFlow
import kotlinx.coroutines.flow.FlowCollector as DataFlowCollector

public class BlockFlow<T>(private val block: suspend DataFlowCollector<in T>.() -> Unit) : AbstractDataFlow<T>() {
    public override suspend fun collectSafely(collector: DataFlowCollector<in T>) {
        // The block runs with collector as its receiver, once for each collectSafely call.
        collector.block()
    }
}
