package o

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/** The coroutine contexts the app's work runs in. */
object CoroutineDispatchers {
    /** For blocking I/O: network and files. */
    @JvmStatic
    fun ioContext(): CoroutineContext = Dispatchers.IO
}
