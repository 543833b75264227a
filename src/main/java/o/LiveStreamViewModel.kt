/*
 * Holds the state of one live stream screen (session, questions, current question, interactions,
 * poll and live flag) in LiveData, fed by repository fetches, socket signal listeners and, when
 * the active event allows it, player metadata. Unless isTest is set, init fetches the starting
 * state and registers five fixed socket listeners, and onCleared removes them together with any
 * poll voting listener and the metadata listener. Poll state always passes through setPoll: a poll
 * with an execution stores its id and opens a results listener for that execution, while anything
 * else goes to clearPoll, which removes that listener and resets the id. Posted questions go to
 * the repository, and the outcome is reported as a translated message on errorEvent.
 */
package o

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ObserveOnce as SingleLiveEvent
import common.controllerFor
import ixlalia.QuestionSignalListener as OpenDocumentLambda
import ixlalia.SignalPollListener as PollSignalListener
import o.AppLog as Logger
import o.AppWebSocketListener as SocketManager
import o.ServiceLocator as AppDependencies
import o.VideoPlayerListener as MetadataListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.ixlalia.model.Interaction
import com.prirero.android.ui.ixlalia.model.Participant
import com.prirero.android.ui.ixlalia.model.Poll
import com.prirero.android.ui.ixlalia.model.PollExecution
import com.prirero.android.ui.ixlalia.model.Question
import com.prirero.android.ui.ixlalia.model.VirtualSession
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every collaborator has a default taken from AppDependencies, so the Factory needs only
 * liveStreamId; passing isTest as true skips the whole init block.
 */
class LiveStreamViewModel(
        val liveStreamId: String,
        val repository: LiveStreamRepository = LiveStreamRepository(),
        private val webSocketManager: SocketManager = AppDependencies.webSocketManager(),
        private val appScriptsExecutor: AppScriptsExecutor = AppDependencies.appScriptsExecutor(),
        val scope: CoroutineScope = AppDependencies.applicationScope,
        private val dispatcher: CoroutineDispatcher = DispatcherProvider.defaultDispatcher(),
        isTest: Boolean = false
) : PollViewModel() {

  /**
   * The private and internal sources are the writable side; the public properties below wrap them
   * with distinctUntilChanged, so a value equal to the previous one never reaches observers.
   */
  private val virtualSessionSource = MutableLiveData<VirtualSession>()
  internal val questionsSource = MutableLiveData<List<Question>>()
  internal val participantsSource = MutableLiveData<List<Participant>>()
  internal val questionSource = MutableLiveData<Question>()
  internal val interactionsSource = MutableLiveData<Interaction>()
  private val pollSource = MutableLiveData<Poll>()
  /**
   * Starts as false so isLive has a value before any metadata arrives.
   */
  private val isLiveSource = MutableLiveData(false)

  val virtualSession: LiveData<VirtualSession> = virtualSessionSource.distinctUntilChanged()
  val questions: LiveData<List<Question>> = questionsSource.distinctUntilChanged()
  val participants: LiveData<List<Participant>> = participantsSource.distinctUntilChanged()
  val question: LiveData<Question> = questionSource.distinctUntilChanged()
  val interaction: LiveData<Interaction> = interactionsSource.distinctUntilChanged()
  val poll: LiveData<Poll> = pollSource.distinctUntilChanged()
  val isLive: LiveData<Boolean> = isLiveSource.distinctUntilChanged()

  val finishEvent: SingleLiveEvent<Void> = SingleLiveEvent<Void>()
  val errorEvent: SingleLiveEvent<String> = SingleLiveEvent<String>()

  val pollClosedEvent: SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()

  val qnaEvent: SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()

  /**
   * An empty string means no poll execution is active; startPollVotingListener refuses to start
   * while it is empty, and clearPoll resets it.
   */
  var pollExecutionId: String = ""

  /**
   * Each signal listener is lazy and takes this model, a name and a path keyed by liveStreamId;
   * for id "42" this path is "document/live_stream/42/update".
   */
  private val liveStreamSignal: SocketManager.SignalListener by lazy {
    ReconnectSignalListener(
        this,
        "liveStream_$liveStreamId",
        "document/live_stream/$liveStreamId/update"
    )
  }

  private val questionsSignal: SocketManager.SignalListener by lazy {
    OpenDocumentLambda(
        this,
        "questions_$liveStreamId",
        "liveStream/$liveStreamId/questions"
    )
  }

  private val interactionsSignal: SocketManager.SignalListener by lazy {
    ViewersSignalListener(
        this,
        "vm_interactions_$liveStreamId",
        "liveStream/$liveStreamId/interactions"
    )
  }

  private val pollSignal: SocketManager.SignalListener by lazy {
    PollSignalListener(this, "poll_$liveStreamId", "$liveStreamId/poll/executed")
  }

  private val pollClosedSignal: SocketManager.SignalListener by lazy {
    RefreshSignalListener(this, "poll_closed_$liveStreamId", "$liveStreamId/poll/closed")
  }

  /**
   * Non-null only while a results listener is registered, which stops startPollVotingListener from
   * adding a second one.
   */
  private var pollVotingListener: SocketManager.SignalListener? = null

  var isPollOpen: Boolean = false
  var isUnmuted: Boolean = false
  var isQuestionPosting: Boolean = false

  /**
   * Together with lastQuestionTime, this forms the sixty-second window used by
   * postQuestionLimited.
   */
  private var questionCount = 0
  private var lastQuestionTime = 0L

  private val metadataListener: MetadataListener =
      object : MetadataListener {

        override fun onLoadingChanged(isLoading: Boolean) {}

        override fun onMutedStateChanged(isMuted: Boolean) {}

        override fun onRenderedFirstFrame() {}

        override fun onMetaData(metadata: Map<*, *>) {
          Logger.debug("metadata: $metadata")
          // A Boolean "is_live" entry in the metadata wins; otherwise the session's isLive is
          // used, and false when there is no session.
          val isLive = metadata?.get("is_live") as? Boolean ?: virtualSession.value?.isLive ?: false
          isLiveSource.postValue(isLive)
          // finishEvent fires only when the stream is not live and the loaded session is finished;
          // a stream that is not live but unfinished only updates isLive.
          if (isLive.not()) {
            virtualSession.value?.let { session ->
              if (session.isFinished) {
                finishEvent.postNull()
              }
            }
          }
          // Poll metadata is applied only while a session is loaded and published; a published
          // session with no "poll" map clears the current poll.
          metadata?.let {
            virtualSession.value?.let { session ->
              if (session.isPublished) {
                val poll = metadata["poll"] as? Map<*, *>
                if (poll != null) {
                  // The raw map is wrapped under "pollExecution" so it goes through the same
                  // toPoll conversion as a socket signal.
                  onPollSignal(mapOf("pollExecution" to poll))
                } else {
                  clearPoll()
                }
              }
            }
            val qna = metadata["qna"] as? Map<*, *>
            if (qna != null) {
              // Conversion runs on the injected dispatcher, so the result is delivered with
              // postValue; metadata without a "qna" map posts null, which clears the shown
              // question.
              viewModelScope.launch(dispatcher) {
                questionSource.postValue(
                    ObjectMapperFactory.getObjectMapper().convertValue(qna, Question::class.java)
                )
              }
            } else {
              questionSource.postValue(null)
            }
          }
        }
      }

  init {
    if (!isTest) {
      CrashReporter.getInstance().core.customKeys.set("liveStreamId", liveStreamId)
      refreshSession()
      refreshQuestions()
      fetchInitialState(0L)
      webSocketManager.addListener(liveStreamSignal)
      webSocketManager.addListener(questionsSignal)
      webSocketManager.addListener(interactionsSignal)
      webSocketManager.addListener(pollSignal)
      webSocketManager.addListener(pollClosedSignal)
      if (repository.hasActiveEvent) {
        if (repository.activeEvent.id3Enabled) {
          // Added only when there is an active event with id3Enabled, while onCleared removes it
          // in every case.
          controllerFor(App.context).listeners.add(metadataListener)
        }
      }
    }
  }

  /**
   * Waits delayMillis, then fetches; the source is set only when the fetch returns non-null, so an
   * empty fetch keeps the previous value. The refresh methods below follow the same pattern.
   */
  fun refreshSession(delayMillis: Long = 0L) {
    viewModelScope.launch {
      delay(delayMillis)
      repository.fetchVirtualSession(liveStreamId)?.let { virtualSessionSource.value = it }
    }
  }

  fun refreshQuestions(delayMillis: Long = 0L) {
    viewModelScope.launch {
      delay(delayMillis)
      repository.fetchQuestions(liveStreamId)?.let { questionsSource.value = it }
    }
  }

  fun refreshInteractions(delayMillis: Long = 0L) {
    viewModelScope.launch {
      delay(delayMillis)
      repository.fetchInteraction(liveStreamId)?.let { interactionsSource.value = it }
    }
  }

  fun startPollVotingListener() {
    if (pollVotingListener != null || pollExecutionId.isEmpty()) {
      logInfo("Trying to initialise the poll voting socket listener but the current poll execution id is empty!")
      return
    }

    val signalName = "voting_poll_$liveStreamId"
    // For stream "42" and execution "e1" the path is "42/poll/results/e1".
    val signalPath = "$liveStreamId/poll/results/$pollExecutionId"

    val listener = object : SocketManager.SignalListener(signalName, signalPath) {
      override fun onSignalReceived(signal: Map<String, Any>) {
        super.onSignalReceived(signal)
        // Each results signal replaces the whole poll; if conversion throws, the error is logged
        // and the previous poll stays.
        try {
          pollSource.value = signal.toPoll()
        } catch (error: Exception) {
          logError(error)
        }
      }
    }

    webSocketManager.addListener(listener)
    pollVotingListener = listener
  }

  /**
   * The fetches run in order (session, questions, then poll); an exception in any of them is
   * logged and skips the rest. A null poll reaches setPoll and clears the poll.
   */
  fun fetchInitialState(delayMillis: Long) {
    Logger.debug("fetchInitialState")
    viewModelScope.launch {
      try {
        delay(delayMillis)
        repository.fetchVirtualSession(liveStreamId)?.let { virtualSessionSource.value = it }
        repository.fetchQuestions(liveStreamId)?.let { questionsSource.value = it }
        setPoll(repository.fetchPoll(liveStreamId))
      } catch (error: Exception) {
        logError(error)
      }
    }
  }

  fun onPollSignal(signal: Map<String, Any>) {
    try {
      setPoll(signal.toPoll())
    } catch (e: Exception) {
      logError(e)
    }
  }

  /**
   * Fires pollClosedEvent first, then unregisters the results listener and resets the poll value
   * and execution id.
   */
  fun clearPoll() {
    pollClosedEvent.setValue(true)
    pollVotingListener?.let(webSocketManager::removeListener)
    pollVotingListener = null
    pollSource.value = null
    pollExecutionId = ""
  }

  fun setPoll(poll: Poll?) {
    // A null poll and a poll without an execution are both treated as no poll.
    if (poll?.pollExecution == null) {
      clearPoll()
    } else {
      // The id is stored before startPollVotingListener runs, because that method returns early
      // while the id is empty.
      pollExecutionId = poll.pollExecution.id

      pollSource.value = poll
      startPollVotingListener()
    }
  }

  suspend fun postQuestion(question: String, anonymous: Boolean) {

    var postMessage = ""

    // The network call runs on the repository's dispatcher; Success picks the "posted" text and
    // Error picks the "error" text.
    val tempResult = withContext(repository.dispatcher) {
      repository.postQuestionCall(liveStreamId, question, anonymous)
    }

    if (tempResult is NetworkResult.Success) {
      val result = tempResult.data
      postMessage = AppDependencies.translator().translate("qna.input.posted")
    }

    if (tempResult is NetworkResult.Error) {
      val error = tempResult.exception
      val code = tempResult.httpCode
      postMessage = AppDependencies.translator().translate("qna.input.error")
    }

    errorEvent.postValue(postMessage)

  }

  // Allows at most two questions per minute.
  suspend fun postQuestionLimited(question: String, anonymous: Boolean) {

    var postMessage = ""

    // Once sixty seconds have passed since the last accepted post, the count starts again from
    // zero.
    if (System.currentTimeMillis() - lastQuestionTime >= 60000) {
      questionCount = 0
    }

    // Example: posts accepted at 0 s and 10 s leave the count at 2 with lastQuestionTime at 10 s;
    // a try at 25 s gives (60000 − 15000) / 1000 = 45, which is put in place of {0} in the
    // message.
    if (questionCount >= 2 && System.currentTimeMillis() - lastQuestionTime < 60000) {
      val pendingTime = (60000 - (System.currentTimeMillis() - lastQuestionTime)) / 1000
      postMessage = AppDependencies.translator().translate("qna.input.qna_limit")
          .replace("{0}", pendingTime.toString())
    } else {
      questionCount += 1
      // The time is updated on every accepted post, so the window is measured from the most recent
      // accepted post.
      lastQuestionTime = System.currentTimeMillis()

      val tempResult = withContext(repository.dispatcher) {
        repository.postQuestionCall(liveStreamId, question, anonymous)
      }

      if (tempResult is NetworkResult.Error) {
        val error = tempResult.exception
        val code = tempResult.httpCode
        postMessage = AppDependencies.translator().translate("qna.input.error")
      }
    }

    // A successful post leaves the message empty, so nothing is posted on success.
    if (postMessage.isNotEmpty()) {
      errorEvent.postValue(postMessage)
    }

  }

  override suspend fun submitAnswer(answerId: String) {
    // Without a current poll nothing is sent. On success the local poll is copied with the chosen
    // answer and posted, and on error the exception is logged.
    val poll = poll.value ?: return
    when (val result = PollRequest(AppDependencies.prireRoRepository(), liveStreamId, pollExecutionId, answerId).execute()) {
      is NetworkResult.Success -> pollSource.postValue(poll.copy(userAnswer = answerId))
      is NetworkResult.Error -> logError(result.exception)
      else -> Unit
    }
  }

  public override fun onCleared() {
    super.onCleared()
    // The crash keys are reset to the text "null" so reports made after this screen do not carry
    // its ids.
    CrashReporter.getInstance().core.customKeys.set("liveStreamId", "null")
    CrashReporter.getInstance().core.customKeys.set("session", "null")
    webSocketManager.removeListener(liveStreamSignal)
    webSocketManager.removeListener(interactionsSignal)
    webSocketManager.removeListener(questionsSignal)
    webSocketManager.removeListener(pollSignal)
    webSocketManager.removeListener(pollClosedSignal)
    pollVotingListener?.let(webSocketManager::removeListener)
    controllerFor(App.context).listeners.remove(metadataListener)
  }

  class Factory(private val liveStreamId: String) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked; the cast always produces a LiveStreamViewModel with default
     * collaborators.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return LiveStreamViewModel(liveStreamId) as T
    }
  }

  companion object {

    fun Map<String, Any>.toPoll(): Poll {
      // Jackson's convertValue maps the signal map onto Poll through a TypeReference, and it
      // throws if the map does not fit, which callers catch and log.
      return ObjectMapperFactory.getObjectMapper().convertValue(this, object : TypeReference<Poll>() {})
    }

    fun PollExecution.toPoll(): Poll = Poll(this)

    fun logInfo(message: String) {
      Logger.info(message)
    }

    fun logError(t: Throwable) {
      Logger.error(t)
    }
  }
}
