/*
 * Implements a coroutine scope that only holds the given context and prints it as
 * CoroutineScope(coroutineContext=...).
 */
package o

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope as ScopedContext

class ScopeImpl(context: CoroutineContext) : ScopedContext {
    override val coroutineContext: CoroutineContext = context
    override fun toString(): String = "CoroutineScope(coroutineContext=$coroutineContext)"
}
