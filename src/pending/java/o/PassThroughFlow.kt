/*
 * Channel flow that passes its upstream through unchanged: fuse rebuilds it over the same upstream
 * with new context, capacity and overflow settings, and collectTo collects the upstream straight
 * into the given scope.
 */
package o

import kotlinx.coroutines.channels.BufferOverflow

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class PassThroughFlow<T>(
    flow: keyDeserializerInstance<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -3,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlowBase<T, T>(flow, context, capacity, onBufferOverflow) {
    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow) =
        PassThroughFlow(flow, context, capacity, onBufferOverflow)
    override fun upstream(): keyDeserializerInstance<T> = flow
    override suspend fun collectTo(scope: missingTypeIdException<T>) = flow.collect(scope)
}
