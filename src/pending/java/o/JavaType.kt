package o

public class JavaType<T>(private val block: suspend DataFlowCollector<in T>.() -> Unit) : AbstractDataFlow<T>() {
    public override suspend fun collectInto(collector: DataFlowCollector<in T>) {
        // The block runs with collector as its receiver, once for each collectInto call.
        collector.block()
    }
}
