/*
 * Activates events from an entered code, keeps the stored events in step with each account's
 * invitations, loads an activated event's home data, session, user and bootstrap, and applies an
 * event's user, translations and theme to the app's shared helpers. The report path runs activate,
 * which first calls validateInvitations and then either activateEvent or activateByCode; both look
 * up node info and save the event through the repository. A SessionBootstrapTask then loads the
 * event through the load methods here. Network and database work runs on the repository's or IO
 * dispatcher, and every result callback is switched to the main dispatcher.
 */
package app

import android.content.Intent
import android.graphics.PointF
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.room.withTransaction
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.User
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.legalrequirements.LegalRequirementsManager
import com.prirero.android.models.EventTheme
import com.prirero.android.models.Invitation
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.coroutineScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager as BroadcastManager
import common.AnonymousToggleView as ToggleView
import common.ClassResolver as ClassDecoder
import common.Logger as ErrorLogger
import o.App as MainApplication
import o.CrashReporter
import o.EventRepository as ActivationRepository
import o.ServiceLocator
import o.SessionBootstrapTask
import o.SystemUtils as LocaleHelper
import o.UrlBuilder
import o.HeaderMapRequest
import common.newMethodInvoker
import com.prirero.android.domain.data.model.Session

/**
 * The repository, broadcast manager and legal requirements manager are shared with the rest of the
 * app; mainDispatcher runs every onSuccess and onError call, and dispatcher runs database saves
 * and the whole of activate.
 */
class SyncActivationUseCase private constructor(
    val repository: ActivationRepository,
    private val broadcastManager: BroadcastManager,
    private val legalRequirementsManager: LegalRequirementsManager,
    val mainDispatcher: CoroutineDispatcher,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * The public constructor takes every dependency from ServiceLocator, with Dispatchers.Main for
     * callbacks and Dispatchers.IO for work.
     */
    constructor() : this(
        ServiceLocator.repository(),
        ServiceLocator.broadcastManager(),
        ServiceLocator.legalRequirementsManager(),
        Dispatchers.Main,
        Dispatchers.IO
    )

    suspend fun activateByCode(
        userInput: String, paxField: String?, paxValue: String?,
        onSuccess: (PrireRoEvent) -> Unit,
        onError: (Throwable?, Int?) -> Unit
    ) {
        // Only the first three characters, upper-cased, pick the node to ask: "abc123" looks up
        // "ABC", while the full "abc123" is still sent as "code" below.
        val shortCode = userInput.take(3).uppercase(Locale.ENGLISH)
        val activationUrl = UrlBuilder.getActivateByShortCodeUrl(shortCode.uppercase(Locale.ENGLISH))
        val nodeInfoResult = repository.fetchNodeInfo(activationUrl)
        // Only Success and Error are handled here and at the end; any other result calls neither
        // callback.
        if (nodeInfoResult is NetworkResult.Success) {
            val nodeInfo = nodeInfoResult.data
            val params = mutableMapOf<String, Any?>(
                "code" to userInput,
                "app_manifest" to MainApplication.instance.manifest,
                "language" to LocaleHelper.getLanguage(),
                "agreed_blockers" to true,
                "app_legal_requirements_ids" to legalRequirementsManager.getAppLegalRequirementsAcceptedIds(),
                "event_legal_requirements_ids" to legalRequirementsManager.getEventLegalRequirementsAcceptedIds()
            )
            // The participant field and value are sent only as a pair; if either is null, neither
            // is added.
            if (paxField != null && paxValue != null) {
                params["pax_field"] = paxField
                params["pax_value"] = paxValue
            }
            val nodeUrl = nodeInfo.nodeUrl
            val eventId = nodeInfo.eventId
            // The URL builder is resolved reflectively
            val url = try {
                (ClassDecoder.resolve(
                    32 - (KeyEvent.getMaxKeyCode() shr 16),
                    TextUtils.lastIndexOf("", '0') + 1,
                    (ViewConfiguration.getTouchSlop() shr 8).toChar()
                ) as Class<*>)
                    .getMethod("write", String::class.java, String::class.java)
                    .invoke(null, nodeUrl, eventId) as String
            } catch (e: Throwable) {
                // Method.invoke wraps what the target throws in an InvocationTargetException, so
                // the cause is rethrown to surface the real failure.
                throw e.cause ?: e
            }
            val activationResult = withContext(repository.dispatcher) {
                repository.postActivation(url, params)
            }
            if (activationResult is NetworkResult.Success) {
                val activatedEvent = activationResult.data
                // Accepted event legal requirement ids are cleared only after a successful
                // activation, so a failed attempt keeps them for the next try.
                ServiceLocator.legalRequirementsManager().clearEventLegalRequirementsAcceptedIds()
                // The entered code is stored on the event; activate later compares it with the
                // current session event's code.
                activatedEvent.actCode = userInput
                // onSuccess runs only after saveEvent has returned, so the event is already stored
                // when the caller sees it.
                withContext(dispatcher) {
                    repository.saveEvent(activatedEvent, nodeInfo)
                    withContext(mainDispatcher) {
                        onSuccess(activatedEvent)
                    }
                }
            }
            if (activationResult is NetworkResult.Error) {
                val exception = activationResult.exception
                val httpCode = activationResult.httpCode
                withContext(mainDispatcher) {
                    onError(exception, httpCode)
                }
            }
        }
        if (nodeInfoResult is NetworkResult.Error) {
            val exception = nodeInfoResult.exception
            val httpCode = nodeInfoResult.httpCode
            withContext(mainDispatcher) {
                onError(exception, httpCode)
            }
        }
    }

    suspend fun activateEvent(
        prireRoEvent: PrireRoEvent,
        onSuccess: (PrireRoEvent) -> Unit,
        onError: (Throwable?, Int?) -> Unit
    ) {
        // Unlike activateByCode, nothing is posted to the node: the event is only re-linked to the
        // node found from its own short code, then saved again.
        val activationUrl = UrlBuilder.getActivateByShortCodeUrl(prireRoEvent.getShortCode().uppercase(Locale.ENGLISH))
        val nodeInfoResult = repository.fetchNodeInfo(activationUrl)
        if (nodeInfoResult is NetworkResult.Success) {
            val nodeInfo = nodeInfoResult.data
            withContext(dispatcher) {
                repository.saveEvent(prireRoEvent, nodeInfo)
                withContext(mainDispatcher) {
                    onSuccess(prireRoEvent)
                }
            }
        }
        if (nodeInfoResult is NetworkResult.Error) {
            val exception = nodeInfoResult.exception
            val httpCode = nodeInfoResult.httpCode
            withContext(mainDispatcher) {
                onError(exception, httpCode)
            }
        }
    }

    suspend fun activate(
        actCode: String,
        paxField: String? = null,
        paxValue: String? = null,
        onError: (Throwable?, Int?) -> Unit,
        onSuccess: (PrireRoEvent) -> Unit
    ) {
        // All of the activation, including validation and the database read, runs on the worker
        // dispatcher; callbacks still switch to the main one.
        withContext(dispatcher) {
            val checkActCodeExists = validateInvitations(actCode, onError)

            // A false result means the code's event was just removed and onError has already been
            // called, so activation stops here.
            if (!checkActCodeExists) return@withContext

            val sessionEvent = repository.database.withTransaction {
                repository.getCurrentEvent()
            }
            // When there is no session event, sessionEvent?.actCode is null and never equals the
            // non-null actCode, so the !! below is reached only with a session event.
            if (actCode == sessionEvent?.actCode) {
                /**
                 * The code belongs to the current session event: activate it again
                 * through its short code.
                 */
                activateEvent(sessionEvent!!, onSuccess, onError)
            } else {
                /**
                 * Any other code: activate it as entered, with the optional
                 * participant field and value.
                 */
                activateByCode(actCode, paxField, paxValue, onSuccess, onError)
            }

        }
    }

    /**
     * Loads the invitations of every stored account, removes the stored events that are
     * no longer invited and stores the customer name of the invitation for [actCode].
     * Returns false when [actCode] belonged to a removed event, true when invitations
     * can't be loaded.
     */
    suspend fun validateInvitations(
        actCode: String,
        onError: (Throwable?, Int?) -> Unit
    ): Boolean {
        var customerName = ""
        // first() takes a single snapshot of each observed list rather than following later
        // changes.
        val events = repository.database.eventDao().observeEvents().first()
        val accounts = repository.database.eventDao().observeAccounts().first()
        val invitations = ArrayList<Invitation>()
        val invitationsMap = LinkedHashMap<Invitation, DBAccount>()
        accounts.forEach { account ->
            val customerCode = account.branding ?: ""
            val invitationsResult = withContext(repository.dispatcher) {
                repository.fetchInvitations(account)
            }
            if (invitationsResult is NetworkResult.Success) {
                val invitationsData = invitationsResult.data
                // Nested invitations are flattened and then the top-level ones are appended, so
                // codes at both levels count as invited.
                val eventsMapped = invitationsData.invitations
                    .flatMap { it.invitations ?: emptyList() }
                    .toMutableList()
                eventsMapped.addAll(invitationsData.invitations)
                invitations.addAll(eventsMapped)
                for (invitation in eventsMapped) {
                    // If an equal invitation comes from two accounts, the later account overwrites
                    // the earlier one.
                    invitationsMap[invitation] = account
                }
            }
            if (invitationsResult is NetworkResult.Error) {
                val exception = invitationsResult.exception
                val errorCode = invitationsResult.httpCode
                CrashReporter.getInstance().recordException(
                    IllegalStateException("Impossible to validate user invitations code: $errorCode", exception)
                )
                // The first failed fetch returns from the whole method: no events are removed, the
                // customer preference is not touched and activation goes on.
                return true
            }
        }
        val actCodeSet = invitations.map { it.actcode }.toMutableSet()
        // Any stored event whose code is in no invitation is removed; with no accounts at all, the
        // invitation list is empty and every stored event is removed.
        val removedEvents = events.filter { !actCodeSet.contains(it.actCode) }
        removedEvents.forEach {
            repository.removeEvent(it)
        }

        // True only when the entered code's own event was among those just removed.
        val eventExist = removedEvents.map { it.actCode }.contains(actCode)
        if (eventExist) {
            withContext(mainDispatcher) {
                onError(IllegalStateException(), null)
            }
            val eventsCount = repository.database.withTransaction {
                repository.countEvents()
            }
            val intent = Intent("SyncActivationUseCase.INTENT_TEARDOWN_EVENT")
            // The extra is true when no events remain after the removal.
            intent.putExtra("SyncActivationUseCase.INTENT_TEARDOWN_EVENT_TO_LANDING", eventsCount == 0)
            broadcastManager.sendBroadcast(intent)
        }
        // The first matching invitation decides the account; with no match, or an account without
        // branding, the preference is set to the initial empty name.
        val invitation = invitations.find { it.actcode == actCode }
        if (invitation != null) {
            val customerName2 = invitationsMap[invitation]?.branding
            if (customerName2 != null) {
                customerName = customerName2
            }
        }

        repository.customerPreference.set(customerName)
        return !eventExist
    }

    suspend fun fetchHomeData(
        prireRoEvent: PrireRoEvent,
        navigation: Map<String, Any>
    ): Map<String, Any>? {
        try {
            // A missing or non-map "home" entry returns null before anything is fetched.
            val home = navigation["home"] as? Map<*, *> ?: return null
            val navDoc = ObjectMapperFactory.getMapper().convertValue(home, NavDoc::class.java)
            val nodeUrl = prireRoEvent.nodeUrl
            val eid = prireRoEvent.eid
            val jsPath = navDoc.getDataSource().getJsPath()
            // The endpoint builder is resolved reflectively
            val endpoint = try {
                val classIndex = (Process.myTid() shr 22) + 32
                val length = PointF.length(0.0f, 0.0f)
                (ClassDecoder.resolve(
                    classIndex,
                    if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1,
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                ) as Class<*>)
                    .getMethod(
                        "AudioAttributesCompatParcelizer",
                        String::class.java,
                        String::class.java,
                        String::class.java
                    )
                    .invoke(null, nodeUrl, eid, jsPath) as String
            } catch (e: Throwable) {
                // Unwraps the InvocationTargetException from invoke, as in activateByCode; the
                // outer catch then logs it and returns null.
                throw e.cause ?: e
            }
            // A data source without params is fetched with an empty map.
            val params = navDoc.getDataSource().getParams() ?: emptyMap()
            val serverAuthHeaders = prireRoEvent.getServerAuthHeaders()
            val result = withContext(repository.dispatcher) {
                repository.fetchData(endpoint, params, serverAuthHeaders)
            }
            // Any non-success result yields null; on success, the "response" entry of the returned
            // map is the result and may itself be null.
            if (result !is NetworkResult.Success) return null
            @Suppress("UNCHECKED_CAST")
            return (result.data as Map<*, *>)["response"] as MutableMap<String, Any>?
        } catch (e: Exception) {
            ErrorLogger.logException(e)
            return null
        }
    }

    /** The context the load's callbacks run in. */
    val callbackContext: CoroutineDispatcher
        get() = mainDispatcher

    /** The node's session answer for the event. */
    suspend fun loadSession(nodeUrl: String, eid: String, headers: Map<String, String>): NetworkResult<Session> =
        withContext(repository.dispatcher) { repository.result { repository.service.loadSession(nodeUrl.newMethodInvoker(eid) + "/session", headers) } }

    /** The participant [pid] as the node answers it. */
    suspend fun loadUser(nodeUrl: String, eid: String, pid: String, headers: Map<String, String>): NetworkResult<User> =
        withContext(repository.dispatcher) { repository.result { repository.service.loadResponseUser(nodeUrl.newMethodInvoker(eid) + "/users/" + pid, headers) } }

    /** The event's bootstrap answer: its NavDocs under "navs" and its settings. */
    suspend fun loadBootstrap(nodeUrl: String, eid: String, headers: Map<String, String>): NetworkResult<Any> =
        withContext(repository.dispatcher) { repository.HeaderMapRequest(nodeUrl.newMethodInvoker(eid) + "/bootstrap", headers, emptyMap()) }

    /**
     * Same as the full report, with no participant field or value.
     */
    suspend fun report(actCode: String, onError: (Throwable?, Int?) -> Unit, onLoaded: (PrireRoEvent) -> Unit) =
        report(actCode, null, null, onError, onLoaded)

    /**
     * Activates [actCode] (see [activate], with the participant's field and value where the code
     * asks for them) and loads the activated event: session, user and bootstrap
     * ([SessionBootstrapTask]); [onLoaded] once the event is ready.
     */
    suspend fun report(actCode: String, paxField: String?, paxValue: String?, onError: (Throwable?, Int?) -> Unit, onLoaded: (PrireRoEvent) -> Unit) {
        // Set only by activate's success callback; that callback has run by the time activate
        // returns, because each switch to the main dispatcher is awaited.
        var activated: PrireRoEvent? = null
        activate(actCode, paxField, paxValue, onError) { activated = it }
        // If activation failed or stopped at validation, nothing is loaded; onError has already
        // been called in the failure cases the activation code handles.
        val event = activated ?: return
        // coroutineScope keeps report suspended until every coroutine the task starts in this
        // scope has finished.
        coroutineScope {
            SessionBootstrapTask(event, NodeInfo(event.nodeUrl, event.eid), this@SyncActivationUseCase, onError, onLoaded)(this)
        }
    }

    /**
     * Pairs a toggle's view with a checked flag and a position; both constructors leave checked
     * false and position 0.
     */
    class SwitchState {
        var checked: Boolean = false
        var position: Int = 0
        var view: View? = null

        private constructor()

        constructor(toggle: ToggleView) {
            checked = false
            position = 0
            // The toggle is stored through a cast to View, so the given toggle object must also be
            // a View or this throws ClassCastException.
            view = toggle as View
        }
    }

    companion object {

        /**
         * Read by decode; the companion's init assigns it before any member is used.
         */
        private lateinit var charTable: CharArray

        init {
            initCharTable()
        }

        @JvmStatic
        suspend fun updateUser(prireRoEvent: PrireRoEvent, user: User) {
            // The user takes the event's server auth key, private key and participant id before it
            // is published to RenderValues, so RenderValues gets the fully filled user.
            withContext(Dispatchers.IO) {
                user.setServerAuthKey(prireRoEvent.authKey)
                user.setPrivateKey(prireRoEvent.privateKey)
                user.setId(prireRoEvent.pid)
                RenderValues.setUser(user)
            }
        }

        @JvmStatic
        fun updateTranslations(prireRoEvent: PrireRoEvent) {
            // Replaces the translator's custom translations with the event's i18n.
            ServiceLocator.translator().customTranslations = prireRoEvent.i18n
        }

        @JvmStatic
        fun updateRenderValues(prireRoEvent: PrireRoEvent) {
            RenderValues.setEvent(prireRoEvent)
        }

        @JvmStatic
        fun updateEventTheme(eventTheme: Map<String, Any>) {
            try {
                val objectMapper = ObjectMapperFactory.getMapper()
                // Converting the map to a Jackson tree lets path() be used below: a missing key
                // gives a missing node whose asText() is empty, so its colour is set to null.
                val jsonTree = objectMapper.valueToTree<com.fasterxml.jackson.databind.JsonNode>(eventTheme)

                ThemeHelper.getInstance().theme = EventTheme(jsonTree, false)
                // Cleared right after the theme is replaced, so values resolved from the old theme
                // are not reused.
                Themer.clearResolvedCache()

                val contrastHelper = ServiceLocator.contrastModeHelper()
                val appearance = jsonTree.path("appearance").asText()
                // Only "dark" and "light" are recognised; any other value, or none, selects
                // Default.
                contrastHelper.appearance = when (appearance) {
                    "dark" -> ContrastModeHelper.Appearance.Dark
                    "light" -> ContrastModeHelper.Appearance.Light
                    else -> ContrastModeHelper.Appearance.Default
                }
                val colorHexa = jsonTree.path("primary_color").asText()
                // An empty value clears the colour to null instead of parsing it; a value the
                // parser rejects would end in the catch below.
                contrastHelper.primaryColor = if (colorHexa.isNotEmpty()) {
                    contrastHelper.colorParser.parseColor(colorHexa)
                } else null

                val foregroundColor1 = jsonTree.path("foregroundColor1").asText()
                contrastHelper.foreground1Color = if (foregroundColor1.isNotEmpty()) {
                    contrastHelper.colorParser.parseColor(foregroundColor1)
                } else null

                val foregroundColor2 = jsonTree.path("foregroundColor2").asText()
                contrastHelper.foreground2Color = if (foregroundColor2.isNotEmpty()) {
                    contrastHelper.colorParser.parseColor(foregroundColor2)
                } else null

                val backgroundColor1 = jsonTree.path("backgroundColor1").asText()
                contrastHelper.background1Color = if (backgroundColor1.isNotEmpty()) {
                    contrastHelper.colorParser.parseColor(backgroundColor1)
                } else null

                val backgroundColor2 = jsonTree.path("backgroundColor2").asText()
                contrastHelper.background2Color = if (backgroundColor2.isNotEmpty()) {
                    contrastHelper.colorParser.parseColor(backgroundColor2)
                } else null

                val backgroundColor3 = jsonTree.path("backgroundColor3").asText()
                contrastHelper.background3Color = if (backgroundColor3.isNotEmpty()) {
                    contrastHelper.colorParser.parseColor(backgroundColor3)
                } else null

                val backgroundColor4 = jsonTree.path("backgroundColor4").asText()
                contrastHelper.background4Color = if (backgroundColor4.isNotEmpty()) {
                    contrastHelper.colorParser.parseColor(backgroundColor4)
                } else null

                val backgroundColor5 = jsonTree.path("backgroundColor5").asText()
                contrastHelper.background5Color = if (backgroundColor5.isNotEmpty()) {
                    contrastHelper.colorParser.parseColor(backgroundColor5)
                } else null

                // The theme change is announced through a local broadcast whose action string
                // comes from decode.
                val intent = Intent(decode(false, byteArrayOf(), intArrayOf()).intern())
                BroadcastManager.getInstance(MainApplication.instance).sendBroadcast(intent)
            } catch (e: Exception) {
                // Any failure while applying the theme is logged and not rethrown, so the theme
                // may be only partly applied.
                ErrorLogger.logException(e, "Wasn't able to update the event theme")
            }
        }

        /**
         * Rebuilds an encoded string from [charTable]: [params] holds offset, length,
         * shift and rotation.
         */
        private fun decode(reversed: Boolean, flags: ByteArray?, params: IntArray): String {
            // DecoderState.index is shared by every call, so the lock keeps concurrent decodes
            // from moving each other's loop index.
            synchronized(DecoderState.lock) {
                val offset = params[0]
                val length = params[1]
                val shift = params[2]
                val rotation = params[3]
                var chars = CharArray(length)
                // Takes length characters starting at offset from the table; every later step
                // works on this copy.
                System.arraycopy(charTable, offset, chars, 0, length)
                // With flags, each character becomes twice its code minus the previous decoded
                // character, plus one where its flag is 1, so each output depends on the one
                // before it.
                if (flags != null) {
                    val decoded = CharArray(length)
                    DecoderState.index = 0
                    var previous = '\u0000'
                    while (DecoderState.index < length) {
                        if (flags[DecoderState.index] == 1.toByte()) {
                            decoded[DecoderState.index] =
                                ((chars[DecoderState.index].code shl 1) + 1 - previous.code).toChar()
                        } else {
                            decoded[DecoderState.index] =
                                ((chars[DecoderState.index].code shl 1) - previous.code).toChar()
                        }
                        previous = decoded[DecoderState.index]
                        DecoderState.index++
                    }
                    chars = decoded
                }
                // Rotation moves the first rotation characters to the end: with length 5 and
                // rotation 2, "abcde" becomes "cdeab".
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    val split = length - rotation
                    System.arraycopy(copy, 0, chars, split, rotation)
                    System.arraycopy(copy, rotation, chars, 0, split)
                }
                if (reversed) {
                    val reversedChars = CharArray(length)
                    DecoderState.index = 0
                    while (DecoderState.index < length) {
                        reversedChars[DecoderState.index] = chars[length - DecoderState.index - 1]
                        DecoderState.index++
                    }
                    chars = reversedChars
                }
                // Every character is lowered by shift, which is params[2], as the last step after
                // rotation and reversal.
                if (shift > 0) {
                    DecoderState.index = 0
                    while (DecoderState.index < length) {
                        chars[DecoderState.index] = (chars[DecoderState.index].code - params[2]).toChar()
                        DecoderState.index++
                    }
                }
                return String(chars)
            }
        }

        @JvmStatic
        internal fun initCharTable() {
            // Assigns the table that decode reads; the companion's init calls this so the lateinit
            // field is set before use.
            charTable = charArrayOf()
        }
    }

}
