@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package o

import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref

/**
 * Each collect call starts its own counter at zero and hands it to a new CountingCollector, so
 * separate collections never share a count.
 */
class WrongTokenCollector(
    private val collector: ValueFlow,
    i: Int,
) : ValueFlow {
    // How many values are taken before the flow is aborted.
    private val n: Int = i

    override suspend fun collect(cause: ValueCollector) {
        val skipped = Ref.IntRef()
        try {
            collector.collect(CountingCollector(skipped, n, cause))
        } catch (e: AbortFlowException) {
            // Only an abort raised for this collector ends the flow quietly.
            if (e.owner !== cause) {
                // Aborts raised for another collector keep propagating.
                throw e
            }
        }
    }
}
