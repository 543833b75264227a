/*
 * Coroutine that, when run as a Runnable, cancels itself with a TimeoutCancellationException
 * reporting timeMillis in its message.
 */
package o

import kotlin.coroutines.Continuation

import kotlinx.coroutines.TimeoutCancellationException

internal class TimeoutCoroutine<U, in T : U>(
    @JvmField val timeMillis: Long,
    uCont: Continuation<U>
) : AbstractCoroutine<T>(uCont.context, uCont), Runnable {
    override fun run() {
        cancelCoroutine(TimeoutCancellationException("Timed out waiting for $timeMillis ms", this as Job))
    }

    /**
     * For timeMillis 500 the name ends in (timeMillis=500).
     */
    override fun nameString(): String =
        "${super.nameString()}(timeMillis=$timeMillis)"
}
