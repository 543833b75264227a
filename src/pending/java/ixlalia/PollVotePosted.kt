/*
 * Posts a poll vote. It marks the vote as started, then sends the comma-separated option IDs for
 * the view model's sessionId and instanceId on the repository's dispatcher. A successful result is
 * forwarded through mapPollExecution to pollExecutionReceiver.
 */
package ixlalia

import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.pollVotePosted(
    poll: VirtualSessionViewModel,
    pollOptionIDCommaSeperated: String,
) {
    poll.onVoteStarted()
    val repository = poll.repository
    val sessionId = poll.sessionId
    val instanceId = poll.instanceId
    val result =
        withContext(repository.dispatcher) {
            repository.postPollVote(
                sessionId,
                instanceId,
                pollOptionIDCommaSeperated
            )
        }
    if (result is NetworkResult.Success) {
        poll.pollExecutionReceiver.AudioAttributesCompatParcelizer(
            VirtualSessionViewModel.mapPollExecution(
                result.data
            )
        )
    }
    // An error only logs a fixed message, and results that are neither Success nor Error are
    // ignored.
    if (result is NetworkResult.Error) {
        val errorMessage = result.exception
        result.httpCode
        VirtualSessionViewModel.logError(
            "poll voted posted error"
        )
    }
}
