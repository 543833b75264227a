/*
 * Internal handler with the flow catch-handler signature that logs the cause and leaves the
 * collector untouched.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

internal class InnerErrorLoggingLambda : suspend FlowCollector<*>.(Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<*>, cause: Throwable) {
        cause.logError()
    }
}
