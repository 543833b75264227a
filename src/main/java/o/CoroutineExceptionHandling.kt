package o

import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.ServiceLoader
import kotlin.coroutines.CoroutineContext

object CoroutineExceptionHandling {
    /**
     * Handlers are loaded once, when this object is initialised.
     */
    private val handlers: List<CoroutineExceptionHandler> =
        ServiceLoader.load(
            CoroutineExceptionHandler::class.java,
            CoroutineExceptionHandler::class.java.classLoader
        ).iterator().asSequence().toList()

    @JvmStatic
    fun handleCoroutineException(
        context: CoroutineContext,
        e: Throwable
    ) {
        // use the specified handlers to handle an exception
        for (handler in handlers) {
            try {
                handler.handleException(context, e)
            } catch (t: Throwable) {
                // Use thread's handler if custom handler failed to handle exception
                val currentThread = Thread.currentThread()
                // If the handler rethrew e itself, e is passed on as it is. Otherwise t is wrapped
                // with e suppressed, so both reach the thread handler.
                currentThread.uncaughtExceptionHandler.uncaughtException(
                    currentThread,
                    // Pass the original exception on when the handler failed with it
                    if (e === t) e else RuntimeException(
                        "Exception while trying to handle coroutine exception",
                        t
                    ).apply { addSuppressed(e) }
                )
            }
        }

        // use thread's handler
        val currentThread = Thread.currentThread()
        currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, e)
    }
}
