/*
 * Coroutine context element that serves as its own key, so looking it up returns itself.
 */
package o

import kotlin.coroutines.CoroutineContext

internal object ContextElementKey :
    CoroutineContext.Element,
    CoroutineContext.Key<ContextElementKey> {
    override val key: CoroutineContext.Key<*>
        get() = this
}
