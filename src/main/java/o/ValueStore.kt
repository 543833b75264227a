package o

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

/** a [StateFlow] whose value can be set and compared-and-set.
 */
interface ValueStore<T> : StateFlow<T>, MutableSharedFlow<T> {

    override var value: T
    /**
     * Stores update only if the current value equals expect; returns whether it did.
     */
    fun compareAndSet(expect: T, update: T): Boolean
}
