/*
 * After a random pause, fetches interaction details for the view model's liveStreamId on the
 * repository's dispatcher and posts a successful result to interactionsSource.
 */
package ixlalia

import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import o.dispatcher
import o.getInteraction
import o.LiveStreamViewModel as VirtualSessionViewModel

internal suspend fun CoroutineScope.interactionRefresh(
    maxWaitMs: Long,
    poll: VirtualSessionViewModel,
) {
    // Randomize backend requests
    val delayMs = (0..maxWaitMs).random()
    // Inclusive range: a maxWaitMs of 5000 pauses anywhere from 0 to 5000 ms.
    delay(delayMs)

    val repository = poll.repository
    val sessionId = poll.liveStreamId
    val interactionDetails =
        when (val result = withContext(repository.dispatcher) {
            repository.getInteraction(sessionId)
        }) {
            is NetworkResult.Success -> result.data
            else -> {
                // Any non-success result returns here, leaving interactionsSource unchanged.
                return
            }
        }

    poll.interactionsSource
        .postValue(interactionDetails)
}
