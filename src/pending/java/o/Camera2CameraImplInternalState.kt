package o

import androidx.compose.foundation.MutatePriority
import androidx.concurrent.futures.CallbackToFutureAdapter

interface Camera2CameraImplInternalState {
    val isActive: Boolean

    fun scale(value: Float): Float

    suspend fun mutate(priority: MutatePriority, block: suspend MutatingScope.() -> Unit)

    /**
     * Hands the completer to the session and returns a debug tag for the future.
     */
    class StartStreamingFutureAttachCompleter(val session: Session) :
        CallbackToFutureAdapter.Resolver<Any> {
        override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any {
            // The session keeps the completer and is what later resolves the future.
            session.completer = completer
            // The returned string only labels the future for debugging.
            return "StartStreamingFuture[session=${session}]"
        }
    }
}
