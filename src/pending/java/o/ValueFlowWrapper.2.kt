/*
 * Presents a ValueFlow of a subtype as a ValueFlow<T>. It forwards value and collect to the source
 * and hands fusion to FlowFusion with itself as the flow.
 */
package o

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

class ValueFlowWrapper<T>(source: ValueFlow<out T>) : ValueFlow<T>, FuseableFlow<T>, ValueHandler<T> {
    /**
     * Generics are erased at runtime, so this cast checks nothing about T.
     */
    @Suppress("UNCHECKED_CAST")
    private val source = source as ValueFlow<T>
    override val value: T get() = source.value

    override suspend fun collect(collector: ValueCollector<in T>) {
        source.collect(collector)
    }

    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): FusedFlow<T> {
        return FlowFusion.fuse(this, context, capacity, onBufferOverflow)
    }
}
