package common

import kotlin.coroutines.CoroutineContext

/**
 * A context element that changes the running thread's state while a coroutine runs:
 * updateThreadContext returns the old state, which restoreThreadContext puts back.
 */
interface ThreadContextHook {
    fun updateThreadContext(readLine: CoroutineContext): Any?

    fun restoreThreadContext(oldState: Any?)
}
