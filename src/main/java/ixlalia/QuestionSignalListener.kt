/*
 * Receives question signals and mirrors them into the view model's question LiveData. Jackson
 * converts each signal's questions entry into Question objects, which are set on questionsSource.
 * For streamless or third-party sessions, the highlighted question is also set on questionSource.
 * After a reconnect, the listener launches pollQuestionsRefresh to reload the list from the
 * backend.
 */
package ixlalia

import androidx.lifecycle.viewModelScope
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.ui.ixlalia.model.Question
import com.prirero.android.ui.ixlalia.model.VirtualSession
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.launch
import o.LiveStreamViewModel as VirtualSessionViewModel
import o.AppWebSocketListener as SignalClient

internal class QuestionSignalListener(
    private val questionViewModel: VirtualSessionViewModel,
    broadcaster: String,
    token: String,
) : SignalClient.SignalListener(
    broadcaster,
    token
) {
    @Suppress("UNCHECKED_CAST")
    override fun onSignalReceived(signal: Map<String, Any>) {
        super.onSignalReceived(signal)

        try {
            // A missing or non-list questions entry leaves both values untouched.
            signal["questions"]
                ?.takeIf { it is List<*> }
                ?.let {
                    it as List<*>

                    val mapper = ObjectMapperFactory.getObjectMapper()
                    val questions: List<Question> = mapper.convertValue(
                        it,
                        object : TypeReference<List<Question>>() {}
                    )

                    // With no session loaded, provider is null and is3rdParty() gives null, so
                    // this first branch runs.
                    if (VirtualSession.Provider.STREAMLESS != questionViewModel.virtualSession.value?.provider &&
                        questionViewModel.virtualSession.value?.is3rdParty() != true
                    ) {
                        questionViewModel.questionsSource.setValue(
                            questions
                        )
                    } else {
                        questionViewModel.questionSource.setValue(
                            questions.find { it.status == Question.Status.highlighted }
                        )
                        questionViewModel.questionsSource.setValue(
                            questions
                        )
                    }
                }
        } catch (e: Exception) {
            // Any exception from converting or setting the values is logged here and not rethrown.
            VirtualSessionViewModel.logError(e)
        }
    }

    override fun onSignalReconnected() {
        super.onSignalReconnected()
        questionViewModel.viewModelScope.launch {
            // Random pause of up to 5000 ms before the reload.
            pollQuestionsRefresh(5000, questionViewModel)
        }
    }
}
