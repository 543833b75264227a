package o

import kotlinx.coroutines.internal.UndeliveredElementException

fun <E> ((E) -> Unit).callOnUndelivered(
    value: E,
    undeliveredException: UndeliveredElementException?
): UndeliveredElementException? {
    // Pass null to start; the result carries the first handler failure, later ones are suppressed
    // into it, and it stays unchanged when the handler succeeds.
    try {
        invoke(value)
    } catch (ex: Throwable) {
        // undeliveredException contract is that only the first exception is thrown, all further exceptions are added to suppressed
        if (undeliveredException == null || undeliveredException.cause === ex) {
            return UndeliveredElementException("Exception in undelivered element handler for $value", ex)
        }
        undeliveredException.addSuppressed(ex)
    }
    return undeliveredException
}

class WallClock : TimeProvider {
    override fun now(): Long = System.currentTimeMillis()
}
