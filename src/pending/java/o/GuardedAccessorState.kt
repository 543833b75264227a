/*
 * Serializes access to one AccessorState behind a ReentrantLock. After each block returns, it
 * publishes a snapshot read from that state to states. If the block throws, no snapshot is
 * published.
 */
package o

import androidx.paging.AccessorState
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class GuardedAccessorState<Key : Any, Value : Any> {
    private val state = AccessorState<Key, Value>()
    private val lock = ReentrantLock()
    val states: MutableStateValue<AccessorSnapshot> = MutableStateValues.of(AccessorSnapshot.initial())

    // Runs the block under the lock, then publishes the resulting snapshot
    fun <R> withState(block: (AccessorState<Key, Value>) -> R): R {
        return lock.withLock {
            block.invoke(state).also { states.update(state.read()) }
        }
    }
}
