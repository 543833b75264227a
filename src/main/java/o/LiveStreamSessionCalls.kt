package o

import app.fetchInitialState
import app.fetchQuestions as questionsCall
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.ixlalia.model.InitialState
import com.prirero.android.ui.ixlalia.model.Interaction
import com.prirero.android.ui.ixlalia.model.Poll
import com.prirero.android.ui.ixlalia.model.Question
import com.prirero.android.ui.ixlalia.model.VirtualSession
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

// The live session's reads as LiveStreamViewModel calls them: null when the node call fails.

/** The dispatcher the live-stream calls run on. */
val LiveStreamRepository.dispatcher: CoroutineDispatcher
    get() = Dispatchers.IO

/** Whether the event's streams carry timed metadata (its manifest's `id3Enabled`). */
val PrireRoEvent.id3Enabled: Boolean
    get() = manifest["id3Enabled"] == true

suspend fun LiveStreamRepository.fetchVirtualSession(streamId: String): VirtualSession? =
    (liveStreamGetCall(streamId) as? NetworkResult.Success)?.let {
        ObjectMapperFactory.getMapper().convertValue(it.data, VirtualSession::class.java)
    }

suspend fun LiveStreamRepository.fetchQuestions(streamId: String): List<Question>? =
    (questionsCall(streamId) as? NetworkResult.Success)?.data

private suspend fun LiveStreamRepository.initialState(streamId: String): Any? =
    (fetchInitialState(streamId) as? NetworkResult.Success)?.data

/** The stream's viewers and reactions as its initial state gives them. */
suspend fun LiveStreamRepository.fetchInteraction(streamId: String): Interaction? =
    initialState(streamId)?.let { ObjectMapperFactory.getMapper().convertValue(it, Interaction::class.java) }

/** The stream's running poll, from its initial state. */
suspend fun LiveStreamRepository.fetchPoll(streamId: String): Poll? =
    initialState(streamId)?.let { ObjectMapperFactory.getMapper().convertValue(it, InitialState::class.java).poll }

/** The stream's initial state, typed. */
suspend fun LiveStreamRepository.getInitialState(streamId: String): NetworkResult<InitialState> =
    when (val result = fetchInitialState(streamId)) {
        is NetworkResult.Success -> NetworkResult.Success(ObjectMapperFactory.getMapper().convertValue(result.data, InitialState::class.java))
        is NetworkResult.Error -> NetworkResult.Error(result.exception, result.httpCode)
        NetworkResult.Loading -> NetworkResult.Loading
    }

/** The stream's viewers and reactions, from its initial state. */
suspend fun LiveStreamRepository.getInteraction(streamId: String): NetworkResult<Interaction> =
    when (val result = fetchInitialState(streamId)) {
        is NetworkResult.Success -> NetworkResult.Success(ObjectMapperFactory.getMapper().convertValue(result.data, Interaction::class.java))
        is NetworkResult.Error -> NetworkResult.Error(result.exception, result.httpCode)
        NetworkResult.Loading -> NetworkResult.Loading
    }
