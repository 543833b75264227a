/*
 * Has the flow catch-handler signature, logs the thrown cause and emits nothing.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

class ErrorLoggingLambda :
    suspend FlowCollector<*>.(Throwable) -> Unit {
    // Logs the failure.
    override suspend fun invoke(collector: FlowCollector<*>, cause: Throwable) {
        cause.logError()
    }
}
