/*
 * Runs handler on value when invoked. Anything the handler throws is wrapped by callOnUndelivered
 * and reported against context.
 */
package o

import kotlin.coroutines.CoroutineContext

class UndeliveredHandler(
    private val handler: (Any?) -> Unit,
    private val value: Any?,
    private val context: CoroutineContext
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        // With no prior exception passed in, any throw from the handler yields a new
        // UndeliveredElementException; a normal return reports nothing.
        handler.callOnUndelivered(value, null)?.let {
            ExceptionReporter.report(context, it)
        }
    }
}
