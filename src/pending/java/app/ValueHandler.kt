/*
 * Helpers for atomic values and stream fusion: a null stored atomically becomes a marker, and
 * addToAtomic retries compare-and-set until the addition lands.
 */
package app

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

private val NONE = Symbol("NONE")
private val PENDING = Symbol("PENDING")

public fun pending(): Symbol = PENDING
public fun none(): Symbol = NONE

fun <T> createAtomicValue(value: T): AtomicValue<T> =
    AtomicValueImpl(if (value == null) NullMarker.VALUE else value)

fun <T> createFlow(
    source: StateStream<T>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
): ValueStream<T> {
    assertionsEnabled()
    // && binds first, so the source is returned as is only for capacity 0, 1 or -2 with
    // DROP_OLDEST; capacity 2, or capacity 1 with SUSPEND, goes through fuseStream.
    return if ((capacity < 0 || capacity > 1) && capacity != -2 || onBufferOverflow != BufferOverflow.DROP_OLDEST)
        fuseStream(source, context, capacity, onBufferOverflow) else source
}

public inline fun addToAtomic(target: AtomicValue<Int>, value: Int) {
    with(target) {
        while (true) {
            val oldValue = get()
            val newValue = oldValue + value
            if (compareAndSet(oldValue, newValue)) return
        }
    }
}
