/*
 * After a random pause of up to maxWaitMs, fetches the session's questions on the repository's
 * dispatcher, then on success posts the highlighted question and the full list. A failed fetch
 * posts nothing.
 */
package ixlalia

import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.ixlalia.model.Question
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.fetchQuestions as getQuestions
import o.dispatcher
import o.LiveStreamViewModel as VirtualSessionViewModel

internal suspend fun CoroutineScope.pollQuestionsRefresh(
    maxWaitMs: Long,
    questionViewModel: VirtualSessionViewModel,
) {
    // Randomize backend requests
    val delayMs = (0..maxWaitMs).random()
    delay(delayMs)

    val repository = questionViewModel.repository
    val sessionId = questionViewModel.liveStreamId
    val updatedQuestions =
        when (val result = withContext(repository.dispatcher) {
            repository.getQuestions(sessionId)
        }) {
            is NetworkResult.Success -> result.data
            else -> {

                return
            }
        }

    // find yields the first question whose status is highlighted, or null when there is none, so
    // questionSource is cleared in that case.
    questionViewModel.questionSource.postValue(updatedQuestions.find { it.status == Question.Status.highlighted })
    questionViewModel.questionsSource
        .postValue(updatedQuestions)
}
