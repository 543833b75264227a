/*
 * Sink that reports the scope's coroutine context, read fresh on every access. Send, offer and
 * close go straight to the wrapped channel and return its results unchanged.
 */
package o

import kotlin.coroutines.CoroutineContext

/**
 * Forwards every element to [channel] while exposing the context of [scope].
 */
class ScopedSink<T>(private val scope: CoroutineOwner, channel: ElementSink<in T>) :
    SinkScope<T> {
    override val context: CoroutineContext get() = scope.context

    /**
     * The cast only changes the static type; the same channel instance is kept.
     */
    @Suppress("UNCHECKED_CAST")
    private val channel: ElementSink<T> = channel as ElementSink<T>

    override suspend fun send(element: T) {
        channel.send(element)
    }

    override fun close(cause: Throwable?): Boolean {
        return channel.close(cause)
    }

    override fun offer(element: T): Boolean {
        return channel.offer(element)
    }
}
