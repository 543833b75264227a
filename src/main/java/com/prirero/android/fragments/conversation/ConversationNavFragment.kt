/*
 * Shows one conversation thread: it loads the message list from the nav document's source loader,
 * sends new messages through the view model, and refreshes when reload signals arrive.
 * onCreateView does the wiring. It creates the adapter once, cancels the conversation's
 * notification and binds the ConversationNavView. It then picks a Flow of post maps based on the
 * data source type and request method, and observes it so each emission becomes row infos that are
 * set on the adapter. Sent messages come back through viewModel.sentMessages and are appended at
 * once, marked as sending. Document changes, conversation_update notifications and call events all
 * end in sourceLoader.reload().
 */
package com.prirero.android.fragments.conversation

import android.app.NotificationManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.fasterxml.jackson.core.type.TypeReference
import com.roche.mytrialconnect.R
import com.prirero.android.adapters.recyclerviews.ConversationAdapter
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.fragments.BaseConversationNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.DataSource
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.services.gcm.content.DisplayMessageContent
import com.prirero.android.ui.inflaters.rowinfo.ConversationRowInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.App
import shared.ConversationNavView
import o.ChatViewModel as ConversationViewModel
import o.CrashReporter
import common.Logger as ErrorLogger
import com.prirero.android.models.ds.ReloadStringFlow
import o.ServiceLocator
import o.SystemUtils
import shared.MessageComposer
import support.DocumentNavDirections
import common.RowInfoCalculator
import common.ClassResolver as RuntimeClassResolver
import app.NotificationReloadReceiver as SimpleAppReloadReceiver
import o.EventRepository as SourceRepository
import o.ToastRunnable
import o.VideoCallActivity
import java.util.Locale

class ConversationNavFragment : BaseConversationNavFragment<MessageNavDoc, ConversationNavView>() {

    /**
     * Created only once, in onCreateView, and kept when the view is rebuilt, so rows survive view
     * recreation and the loading indicator is skipped when rows already exist.
     */
    private lateinit var adapter: ConversationAdapter
    private val contrastModeHelper: ContrastModeHelper = ServiceLocator.contrastModeHelper()

    /**
     * The factory casts navDoc to MessageNavDoc, so creating the view model with any other nav doc
     * type throws ClassCastException.
     */
    private val viewModel: ConversationViewModel by viewModels {
        ConversationViewModel.Factory(
            navDoc as MessageNavDoc,
            conversationId
        )
    }

    /**
     * Non-null asserted; if the nav doc has no calculator, preCalculateRow catches the resulting
     * exception and returns an empty row.
     */
    private val rowInfoCalculator: RowInfoCalculator<ConversationRowInfo>
        get() = (navDoc as MessageNavDoc).rowInfoCalculator!!

    /**
     * Id of the adapter's last row, or an empty string when the list is empty or that row has no
     * id; sendMessage receives it as the preceding message.
     */
    private val previousMessageId: String
        get() = adapter.lastItem?.id ?: ""

    /**
     * Prefers the nav doc's chat name and falls back to the base title only when the name is null
     * or empty.
     */
    override fun setTitle() {
        val chatName = (navDoc as MessageNavDoc).chatName

        // Update fragment label on toolbar
        if (!chatName.isNullOrEmpty()) {
            setTitle(chatName)
            return
        }

        super.setTitle()
    }

    override fun onStop() {
        // Hides the keyboard before the base stop runs, while activity and view are still
        // available.
        SystemUtils.hideKeyboard(activity, view)
        super.onStop()
    }

    override fun initAnalyticsTracking() {
        super.initAnalyticsTracking()
        analyticsNavEvent.setDataSource((navDoc as MessageNavDoc).dataSource)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflateFragmentView(inflater, container, R.layout.fragment_conversation_nav)

        if (!::adapter.isInitialized) {
            adapter = ConversationAdapter(
                navDoc as MessageNavDoc,
                viewModel,
                allParticipants
            )
        }

        // Runs on every view creation; openOnBoardingDialog later reads viewModel.sessionId.
        viewModel.loadSession()

        NotificationHelper.Holder.getInstance()
        val notificationManager =
            App.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Hash code of the conversation id, or null when the id is empty, in which case nothing is
        // cancelled.
        val notificationId: Int? = conversationId.takeIf { !it.isNullOrEmpty() }?.hashCode()

        notificationId?.let { notificationManager.cancel(it) }

        // Creating the view binds it to this fragment's navView
        ConversationNavView(this, navDoc, view)
        navView.setAdapter(adapter)

        // Local copy so the emptiness check below and the send listener see a single value.
        val conversationId = conversationId

        if (conversationId.isNotEmpty()) {
            // Input, participants and previousMessageId are read when send is pressed, not when
            // the listener is attached.
            navView.setOnSendListener(MessageComposer.OnSendListener {
                viewModel.sendMessage(
                    navView.userInputForSending,
                    allParticipants,
                    previousMessageId
                )
            })
        } else {
            // Without a conversation id no send listener is attached: the failure is logged and a
            // translated toast is shown instead.
            ErrorLogger.logMessage("No conversation_id found: ${navDoc!!.dsContext}")
            ToastRunnable(
                context,
                ServiceLocator.translator().translate("conversation_nav.send_message_failed")
            ).run()
        }

        // The loading indicator and load tracking start only when the kept adapter has no rows.
        // The source is observed again for every new view, so updates keep reaching the list.
        if (adapter.itemCount == 0) {
            navView.showLoading()
            trackDsLoadStart()
        }
        run {
            // With no source loader no list flow is built, so only the send path and view model
            // subscriptions stay active.
            navDoc.sourceLoader?.let { sourceLoader ->

                val flowFromSource: Flow<List<MutableMap<String, Any>>>? =
                    if (DataSource.Type.Enum == sourceLoader.dataSource.sourceType) {
                        // Enum sources already hold their rows, so Jackson converts the inline
                        // value into a list of maps and the flow emits it once on the loader's
                        // dispatcher.
                        val resultType = object : TypeReference<List<MutableMap<String, Any>>>() {}
                        flow {
                            emit(
                                ObjectMapperFactory.getObjectMapper().convertValue(
                                    sourceLoader.dataSource.source,
                                    resultType
                                )
                            )
                        }.flowOn(sourceLoader.dispatcher)
                    } else if (!sourceLoader.repository.hasActiveEvent) {
                        // Without an active event nothing is emitted, so displayPosts is never
                        // called for this view.
                        emptyFlow()
                    } else {
                        val event = sourceLoader.repository.activeEvent
                        val renderedHeaders = sourceLoader.getRenderedHeaders()

                        // Every request-based source reduces to a method, a URL and optional
                        // params; any other source type throws from onCreateView.
                        val (method, url, params) = when (sourceLoader.dataSource.sourceType) {
                            DataSource.Type.JavaScript -> {
                                val nodeUrl = event.nodeUrl
                                val eid = event.eid
                                // JavaScript sources always use POST with the loader's rendered
                                // params, calling a URL built from the event's node URL, eid and
                                // rendered script path.
                                val jsPath = sourceLoader.getRenderedString(sourceLoader.dataSource.jsPath)

                                // The URL builder is resolved at runtime and invoked reflectively
                                val appScriptUrl = try {
                                    (RuntimeClassResolver.resolve(
                                        32 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                        ViewConfiguration.getKeyRepeatDelay() shr 16,
                                        (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                                    ) as Class<*>)
                                        .getMethod(
                                            "AudioAttributesCompatParcelizer",
                                            String::class.java,
                                            String::class.java,
                                            String::class.java
                                        )
                                        .invoke(null, nodeUrl, eid, jsPath) as String
                                } catch (e: Throwable) {
                                    // Reflection wraps errors thrown by the invoked method in
                                    // InvocationTargetException; rethrowing its cause surfaces the
                                    // original error, while failures without a cause, such as a
                                    // missing method, are rethrown unchanged.
                                    throw e.cause ?: e
                                }

                                Triple("POST", appScriptUrl, sourceLoader.getRenderedParams())
                            }
                            DataSource.Type.URL -> {
                                // The configured method is upper-cased, so "get" becomes "GET"; a
                                // null method becomes an empty string and reaches the
                                // unknown-method error below.
                                val requestMethod = (sourceLoader.dataSource.method ?: "")
                                    .uppercase(Locale.getDefault())
                                val nodeUrl = event.nodeUrl
                                val eid = event.eid

                                // The URL builder is resolved at runtime and invoked reflectively
                                val nodeApiUrl = try {
                                    val unitValue = TypedValue.complexToFloat(0)
                                    (RuntimeClassResolver.resolve(
                                        32 - (ViewConfiguration.getScrollBarSize() shr 8),
                                        ViewConfiguration.getWindowTouchSlop() shr 8,
                                        (if (unitValue > 0.0f) 1 else if (unitValue == 0.0f) 0 else -1).toChar()
                                    ) as Class<*>)
                                        .getMethod(
                                            "RemoteActionCompatParcelizer",
                                            String::class.java,
                                            String::class.java
                                        )
                                        .invoke(null, nodeUrl, eid) as String?
                                } catch (e: Throwable) {
                                    throw e.cause ?: e
                                }

                                // URL sources append the rendered source URL to the base returned
                                // by the builder and send no params.
                                Triple(
                                    requestMethod,
                                    nodeApiUrl + sourceLoader.getRenderedString(sourceLoader.dataSource.sourceUrl),
                                    null
                                )
                            }
                            else -> error("Unknown ds type for: ${sourceLoader.getDocId()} - ${sourceLoader.dataSource.sourceType}")
                        }

                        // GET and POST both read a cached response from the event DAO, keyed by
                        // URL, a params hash and the event's appEIDPID. They differ only in that
                        // key and in the request sent.
                        when (method) {
                            "GET" -> {
                                val repository = sourceLoader.repository
                                // Stays empty when no event is active, so the cache lookup uses an
                                // empty pid.
                                var pid = ""
                                if (repository.hasActiveEvent) {
                                    pid = repository.activeEvent.appEIDPID
                                }
                                val resultType = object : TypeReference<List<MutableMap<String, Any>>>() {}

                                // The cached JSON string is parsed into a list of maps on the
                                // repository dispatcher.
                                ReloadStringFlow(
                                    flow {
                                        // A cache miss returns null and emits nothing, so the
                                        // observer is not called.
                                        repository.database.eventDao().query(url, 0, pid)?.let { emit(it) }
                                    }
                                ).map { response ->
                                    SourceRepository.jacksonConverter.readValue(response, resultType)
                                }.flowOn(repository.dispatcher)
                                    .onStart {
                                        // onStart fires the network request before the cached
                                        // query is collected. A failed request is only logged, so
                                        // any cached data still reaches the list.
                                        try {
                                            repository.request(
                                                "GET",
                                                url,
                                                headers = renderedHeaders,
                                                useCache = true
                                            )
                                        } catch (e: Exception) {
                                            ErrorLogger.logException(e)
                                        }
                                    }
                            }

                            "POST" -> {
                                val repository = sourceLoader.repository
                                // Params are built once so that the request body and the cache key
                                // come from the same map.
                                val requestParams = repository.buildParams(params ?: emptyMap<String, Any?>())
                                // Part of the cache key: the same params give the same key, while
                                // GET lookups always pass 0.
                                val paramsHashCode = requestParams.hashCode()
                                var pid = ""
                                if (repository.hasActiveEvent) {
                                    pid = repository.activeEvent.appEIDPID
                                }
                                val resultType = object : TypeReference<List<MutableMap<String, Any>>>() {}

                                ReloadStringFlow(
                                    flow {
                                        // Looks up the POST response cached for this URL, params
                                        // hash and pid.
                                        repository.database.eventDao().query(url, paramsHashCode, pid)?.let { emit(it) }
                                    }
                                ).map { response ->
                                    SourceRepository.jacksonConverter.readValue(response, resultType)
                                }.flowOn(repository.dispatcher)
                                    .onStart {
                                        // A failed POST is logged, not rethrown, so the cached
                                        // lookup still runs.
                                        try {
                                            repository.request(
                                                "POST",
                                                url,
                                                requestParams,
                                                renderedHeaders,
                                                true
                                            )
                                        } catch (e: Exception) {
                                            ErrorLogger.logException(e)
                                        }
                                    }
                            }

                            else ->
                                error("Unknown method type for: ${sourceLoader.getDocId()}")
                        }
                    }

                // Each emission first marks the latest call start. catch logs any upstream error
                // and ends the flow, and the LiveData observer is bound to the view lifecycle, so
                // a destroyed view stops receiving rows.
                flowFromSource
                    ?.onEach { tagLatestCallStartForUI(it) }
                    ?.catch { ErrorLogger.logException(it) }
                    ?.asLiveData()
                    ?.observe(viewLifecycleOwner) { postSources ->
                        trackDsLoadFinished()
                        // Every emission replaces the whole list, then the progress view is
                        // hidden.
                        displayPosts(postSources)
                        navView.getViewHolder().progressView?.visibility = View.GONE
                    }
            }
        }

        // Observers are registered per view, tied to viewLifecycleOwner, so each recreated view
        // gets fresh ones.
        subscribe()

        // Returns the nav view's content view as the fragment's root.
        return navView.getContentView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views are initialized only after the base class handles the created view.
        navView.initViews()

        toolbar?.let { Themer.applyNavigationIconTint(it) }
    }

    /**
     * Mutates the maps in place: only the last post with type "callstart" gets "last" = true. For
     * types [text, callstart, text, callstart], only index 3 is tagged; earlier call starts are
     * left unchanged.
     */
    private fun tagLatestCallStartForUI(posts: List<MutableMap<String, Any>>) {
        posts.lastOrNull { post -> post["type"] == "callstart" }?.let { latestMeetingUrlPost ->
            latestMeetingUrlPost["last"] = true
        }
    }

    /**
     * Send errors go to the view, sent messages to the list, message updates trigger a reload, and
     * onboarding requests open the video call.
     */
    private fun subscribe() {
        viewModel.errors.observe(
            viewLifecycleOwner
        ) { navView.showSendError(it) }

        viewModel.sentMessages.observe(
            viewLifecycleOwner
        ) { onMessageDispatching(it) }

        viewModel.messageUpdates.observe(
            viewLifecycleOwner
        ) { displayIncomingMessageDoc() }

        viewModel.openOnBoarding.observe(
            viewLifecycleOwner
        ) { openOnBoardingDialog() }
    }

    /**
     * The sent message is pre-calculated and appended at once instead of waiting for a source
     * reload, then the list scrolls to the adapter's item count.
     */
    private fun onMessageDispatching(messageData: Map<String, Any?>) {
        val rowInfo = preCalculateRow(messageData)

        navView.messagesAdapter.addMessage(markAsSending(rowInfo))

        navView.scrollToPosition(navView.messagesAdapter.itemCount)
    }

    /**
     * Mutates and returns the same row instance, stamping the sender pid from the active event and
     * the current time.
     */
    private fun markAsSending(rowInfo: ConversationRowInfo): ConversationRowInfo =
        rowInfo.apply {
            isSending = true
            senderPid = viewModel.repository.activeEvent.pid
            timestamp = System.currentTimeMillis()
        }

    /**
     * Does nothing; reloads come through the receiver callbacks below instead.
     */
    override fun onReloadTriggered() {}

    /**
     * The receiver forwards each callback to the matching fragment method.
     */
    override fun getAppReloadReceiver(): BaseAppReloadReceiver = object : SimpleAppReloadReceiver() {
        override fun onNotify() {
            this@ConversationNavFragment.onNotify()
        }

        override fun onDocumentChanged(changedDoc: HashMap<String, Any>) {
            this@ConversationNavFragment.onDocumentChanged(changedDoc)
        }

        override fun onNotificationData(
            notificationType: String,
            notificationData: HashMap<String, Any>
        ) {
            this@ConversationNavFragment.onNotificationData(notificationType, notificationData)
        }
    }

    /**
     * Only documents whose "fp_type" is "mail" cause a reload; a null document or any other type
     * is ignored.
     */
    fun onDocumentChanged(changedDoc: HashMap<String, Any>?) {
        when (changedDoc?.get("fp_type")) {
            "mail" -> displayIncomingMessageDoc()
        }
    }

    private fun onNotificationData(
        notificationType: String,
        notificationData: HashMap<String, Any>?
    ) {
        // Only "conversation_update" notifications with non-null data reload the list.
        when (notificationType) {
            "conversation_update" ->
                if (notificationData != null) {
                    displayIncomingMessageDoc()
                }
        }
    }

    /**
     * With notification params whose "notificationData" is a map, only "callstart" and "callstop"
     * events reload the session and then the list, and other event types do nothing. If there are
     * no params, or "notificationData" is not a map, the chain yields null and the list is
     * reloaded directly.
     */
    fun updateConversation(data: DisplayMessageContent.MessageData) {
        data.notificationJsInfo
            ?.params
            ?.let {
                (it["notificationData"] as? Map<*, *>)?.let {
                    val eventType = it["event_type"] as? String

                    if (eventType == "callstart" || eventType == "callstop") {
                        viewModel.loadSession {
                            displayIncomingMessageDoc()
                        }
                    }
                }
            } ?: run {
            displayIncomingMessageDoc()
        }
    }

    fun displayIncomingMessageDoc() {
        // Asks the source loader to reload.
        navDoc.sourceLoader?.reload()
    }

    /**
     * Any exception while building a row is reported and replaced by an empty ConversationRowInfo,
     * so one bad post cannot abort the whole list.
     */
    fun preCalculateRow(doc: Map<String, Any?>): ConversationRowInfo {
        return try {
            rowInfoCalculator.preCalculateRow(RenderValues(doc)) as ConversationRowInfo
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
            ConversationRowInfo()
        }
    }

    protected fun onNotify() {
        // A receiver notify reloads the list the same way as a document change.
        reloadPostsList()
    }

    /**
     * Rows are computed on Dispatchers.Default, then set on the adapter back on the lifecycle
     * scope's dispatcher, followed by a scroll to the end.
     */
    protected fun displayPosts(postSources: List<Map<String, Any?>>) {
        val conversationExceptionHandler = CoroutineExceptionHandler { _, exception ->
            ErrorLogger.logException(exception)
        }
        val posts = mutableListOf<ConversationRowInfo>()
        lifecycleScope.launch {
            withContext(Dispatchers.Default + conversationExceptionHandler) {
                val resultPosts = postSources.map { preCalculateRow(it) }

                posts.addAll(resultPosts)
            }

            adapter.setList(posts)
            // Skips the scroll when the nav view is not available.
            if (navView != null) {
                navView.scrollToPosition(adapter.itemCount)
            }
        }
    }

    private fun logError(e: Throwable) {
        ErrorLogger.logError(e, "Unable to display message")
    }

    override fun setNavMenu() {
        val menu = toolbar!!.menu

        // In a non-default contrast appearance the primary contrast color is used; otherwise the
        // theme's navigation bar title font color, with white when that cannot be parsed.
        val menuTintColors = ColorStateList.valueOf(
            if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                contrastModeHelper.getColor(ContrastModeColor.Primary)
            } else {
                ThemeHelper.getInstance().parseColorOr(
                    getNavThemeDirectives().path("navigation_bar").path("title").path("font_color").asText(),
                    Color.WHITE
                )
            }
        )

        // Details appear only when both participant interactions and chat room renaming are
        // configured.
        if (hasDetailsScreen()) {
            menu.add(0, 0, 1, "Details").apply {
                setIcon(R.drawable.ic_info)
                iconTintList = menuTintColors
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                setOnMenuItemClickListener {
                    openConversationDetails()
                    true
                }
            }
        }

        // A null nav doc or flag counts as disabled. The video item has order 0 and details order
        // 1, so the video item is placed first.
        navDoc?.enableVideoCalls
            .let { enableVideoCalls ->

                if (enableVideoCalls != true) {
                    return@let
                }
                menu.add(0, 0, 0, "Video call").apply {
                    setIcon(R.drawable.ic_webcam_white)
                    iconTintList = menuTintColors
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    setOnMenuItemClickListener {
                        openOnBoardingDialog()
                        true
                    }
                }
            }
    }

    /**
     * Opens the detail destination with arguments built from the current nav doc.
     */
    private fun openConversationDetails() {
        NavHostFragment.findNavController(this).navigate(
            R.id.to_fragment_conversation_detail,
            DocumentNavDirections(
                navDoc!!,
                false,
                true
            ).arguments,
            null,
            null
        )
    }

    /**
     * The fragment supplies its own toolbar items through setNavMenu.
     */
    override fun providesOptionsMenu() = true

    /**
     * Both actions must be non-null; either missing hides the details item.
     */
    private fun hasDetailsScreen() =
        (navDoc as MessageNavDoc).actions.participantInteractions != null &&
                (navDoc as MessageNavDoc).actions.renameChatRoom != null

    /**
     * Same effect as displayIncomingMessageDoc, reached through a MessageNavDoc cast.
     */
    fun reloadPostsList() {
        (navDoc as MessageNavDoc).sourceLoader?.reload()
    }

    /**
     * Registers the video call activity for picture-in-picture before starting it with the view
     * model's session id and this conversation id.
     */
    private fun openOnBoardingDialog() {
        ServiceLocator.pictureInPicture().registerActivities(
            arrayOf(PictureInPictureActivities.VideoCall)
        )

        startActivity(
            VideoCallActivity.createIntent(
                requireContext(),
                viewModel.sessionId,
                conversationId
            )
        )
    }
}
