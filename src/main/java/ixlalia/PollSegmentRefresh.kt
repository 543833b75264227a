/*
 * After a random pause of up to maxWaitMs, loads the session's initial state on the repository's
 * dispatcher and hands its poll field to setPoll. Failures return without changing the poll.
 */
package ixlalia

import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import o.dispatcher
import o.getInitialState
import o.LiveStreamViewModel as VirtualSessionViewModel

internal suspend fun CoroutineScope.pollSegmentRefresh(
    maxWaitMs: Long,
    poll: VirtualSessionViewModel,
) {
    // Randomize backend requests
    val delayMs = (0..maxWaitMs).random()
    delay(delayMs)

    val repository = poll.repository
    val sessionId = poll.liveStreamId
    val updatedSegmentList =
        when (val result = withContext(repository.dispatcher) {
            repository.getInitialState(sessionId)
        }) {
            is NetworkResult.Success -> result.data.poll
            else -> {
                return
            }
        }

    // Only the poll part of the initial state is applied here.
    poll.setPoll(updatedSegmentList)
}
