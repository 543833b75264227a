/*
 * Pairs a coroutine context with two parallel arrays of the given size, one for values and one for
 * thread context elements, plus an index starting at zero.
 */
package o

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement as ContextElement

class ThreadContextState(
    @JvmField val context: CoroutineContext,
    size: Int
) {
    @JvmField val values: Array<Any?> = arrayOfNulls(size)
    @JvmField val continuations: Array<ContextElement<Any>?> = arrayOfNulls<ContextElement<Any>>(size)
    @JvmField var index: Int = 0
}
