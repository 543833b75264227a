/*
 * Wraps a SharedFlow: collection is delegated to it, and fuse is handled by fuseSharedFlow.
 */
package o

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

class FusableFlow<T>(
    private val flow: SharedFlow<T>
) : SharedFlow<T>,
    CancellableFlow<T>,
    FusibleFlow<T> {
    override fun fuse(context: CoroutineContext, i: Int, overflow: BufferOverflow): Flow<T> = fuseSharedFlow(context, i, overflow)

    override suspend fun collect(collector: FlowCollector<T>) = flow.collect(collector)
}
