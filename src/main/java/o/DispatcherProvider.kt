package o

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers the app's work runs on. */
class DispatcherProvider {
    val main: CoroutineDispatcher get() = Dispatchers.Main

    companion object {
        @JvmStatic
        val io: CoroutineDispatcher get() = Dispatchers.IO
    }
}

object DispatcherProviders {
    private val provider = DispatcherProvider()

    @JvmStatic
    fun provide() = provider
}
