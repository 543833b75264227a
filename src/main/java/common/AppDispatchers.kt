package common

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object AppDispatchers {
    /** Dispatcher of CPU work off the main thread. */
    @JvmStatic
    fun background(): CoroutineDispatcher = Dispatchers.Default
}
