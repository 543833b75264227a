package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Starts holding null, so collectors of flow receive nothing until the first update.
 */
class StateHolder<T : Any> private constructor(initialValue: T?) {
    // Each update bumps the counter so that equal values are still emitted again.
    private val stateFlow: MutableStateFlow<Pair<Int, T?>> = MutableStateFlow(Int.MIN_VALUE to initialValue)
    @JvmField
    val flow: Flow<T> = NonNullValues(stateFlow)

    constructor(b: Byte) : this(null)

    fun update(data: T) {
        // Bumping the counter makes the pair unequal even for an equal value. Past Int.MAX_VALUE
        // the counter wraps to Int.MIN_VALUE.
        stateFlow.value = stateFlow.value.first.inc() to data
    }

    constructor() : this(0.toByte())
}
