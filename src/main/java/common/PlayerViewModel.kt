package common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.ixlalia.model.Interaction
import com.prirero.android.ui.ixlalia.model.Poll
import com.prirero.android.ui.ixlalia.model.VirtualSession
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.launch
import o.LiveStreamRepository
import o.PollRequest
import o.PollViewModel
import o.ServiceLocator
import o.liveStreamGetCall

/**
 * State of the live session a player screen shows: the session, its interaction (viewers), the open
 * poll and whether the 'tap-to-unmute' hint was dismissed. Kept per live stream id for the activity.
 */
class PlayerViewModel(
    private val liveStreamId: String,
    private val repository: LiveStreamRepository = LiveStreamRepository(),
) : PollViewModel() {

    private val sessionSource = MutableLiveData<VirtualSession>()
    private val interactionSource = MutableLiveData<Interaction>()
    private val pollSource = MutableLiveData<Poll?>()
    private val pollClosedSource = MutableLiveData<Boolean>()

    val sessionLiveData: LiveData<VirtualSession> = sessionSource
    val interactionLiveData: LiveData<Interaction> = interactionSource
    val pollLiveData: LiveData<Poll?> = pollSource
    val pollClosed: LiveData<Boolean> = pollClosedSource

    var tapToUnmuteDismissed: Boolean? = null

    /** Loads the session from the event's node server; a failed load keeps the last session. */
    fun onActivityStart() {
        viewModelScope.launch {
            when (val result = repository.liveStreamGetCall(liveStreamId)) {
                is NetworkResult.Success ->
                    sessionSource.value = ObjectMapperFactory.getMapper().convertValue(result.data, VirtualSession::class.java)
                is NetworkResult.Error -> Logger.logException(result.exception)
                else -> Unit
            }
        }
    }

    /** Sends the vote for the open poll; once the node accepts it the poll carries the user's answer. */
    override suspend fun submitAnswer(answerId: String) {
        val poll = pollSource.value ?: return
        val pollId = poll.pollExecution?.id ?: return
        when (val result = PollRequest(ServiceLocator.prireRoRepository(), liveStreamId, pollId, answerId).execute()) {
            is NetworkResult.Success -> pollSource.postValue(poll.copy(userAnswer = answerId))
            is NetworkResult.Error -> Logger.logException(result.exception)
            else -> Unit
        }
    }

    class Factory(private val liveStreamId: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PlayerViewModel(liveStreamId) as T
    }
}
