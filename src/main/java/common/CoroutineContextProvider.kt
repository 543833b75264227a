package common

import kotlin.coroutines.CoroutineContext

/**
 * Provides access to a coroutine context.
 */
public interface CoroutineContextProvider {
    /**
     * Coroutine context.
     */
    public val context: CoroutineContext
}
