package common

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object AppDispatchers {
    /** Dispatcher of blocking I/O (network, files, preferences). */
    val io: CoroutineDispatcher = Dispatchers.IO

    /** Dispatcher of CPU work off the main thread. */
    @JvmStatic
    fun background(): CoroutineDispatcher = Dispatchers.Default
}
