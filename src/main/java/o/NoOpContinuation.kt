package o

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

// Continuation that ignores whatever it is resumed with.
public object NoOpContinuation : Continuation<Any?> {
    override val context: CoroutineContext = EmptyCoroutineContext

    /**
     * Success and failure are both dropped, so any exception passed in is never rethrown.
     */
    override fun resumeWith(result: Result<Any?>) {}
}
