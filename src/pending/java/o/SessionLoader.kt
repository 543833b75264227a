/*
 * Loads an event's session, user and bootstrap data in parallel and then applies them in a fixed
 * order, written out by hand as a resumable suspend state machine. invokeSuspend launches three
 * fetches, awaits them in the order session, user, bootstrap, and reports each error through a
 * callback run in the loader's callbackContext. On bootstrap success it then stores the event,
 * merges a fetched nav into the navs map, prepares, finishes and syncs the event, and runs
 * EventLoadedBlock. The label field records where to resume, and the saved* fields carry locals
 * across each suspension. The companion's decode builds map keys under a shared lock.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package o

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.prirero.android.domain.data.model.Session
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.User
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.models.DeviceStatus
import com.prirero.android.models.result.NetworkResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Two-argument suspend lambda: function is handed to every error block (session, user, bootstrap),
 * function1 only to EventLoadedBlock, and marker supplies both the callbackContext those blocks
 * run in and the event store and nav fetch.
 */
class SessionLoader(private var event: PrireRoEvent, private var info: NodeInfo, private var marker: EventLoader, private var function: Function2<*, *, *>?, continuation: Continuation<*>?, private var function1: Function1<*, *>?) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    companion object {
        /**
         * Read only when byteTable is null; decode picks exactly one of the two tables per read.
         */
        private var decodeTable: ShortArray? = null
        /**
         * Added to the length argument to give the output size, and added again to a length read
         * from the table.
         */
        private var decodeCounter = 109
        /**
         * Base index added to start for every table read.
         */
        private var decodeKey = -214356829
        private var byteTable: ByteArray? = byteArrayOf(-101, -60, -62, 59, 53, -43, 41, -49, -104, 32, -48, 37, 44)
        /**
         * Added to the first argument to form the first output character, which never comes from a
         * table.
         */
        private var decodeBase = 1454324446

        // Rebuilds a string from the table, reading it backwards from the given start
        private fun decode(mask: Byte, first: Int, offset: Short, length: Int, start: Int): String {
            // All cursor state lives in the shared StringDecodeState fields, so the lock keeps two
            // concurrent calls from moving each other's position or previous character.
            synchronized(StringDecodeState.lock) {
                val builder = StringBuilder()
                var size = length + decodeCounter
                // A computed size of exactly -1 means the real length is stored in the table
                // itself, at index decodeKey + start.
                var readLength = if (size == -1) 1 else 0
                if (readLength != 0) {
                    size = if (byteTable != null) {
                        (byteTable!![decodeKey + start] + decodeCounter).toByte().toInt()
                    } else {
                        (decodeTable!![decodeKey + start] + decodeCounter).toShort().toInt()
                    }
                }
                // A size of zero or less returns an empty string without touching the tables.
                if (size > 0) {
                    // Position starts at the last entry of the slice and walks down; the extra 1
                    // skips the stored length entry. With size 3 and no stored length, entries
                    // decodeKey + start + 1 and then decodeKey + start are read.
                    StringDecodeState.position = start + size - 2 + decodeKey + (if (readLength != 0) 1 else 0)
                    StringDecodeState.key = mask
                    StringDecodeState.current = (first + decodeBase).toChar()
                    builder.append(StringDecodeState.current)
                    StringDecodeState.previous = StringDecodeState.current
                    StringDecodeState.count = 1
                    // The first character is already in place, so the loop reads size - 1 table
                    // entries.
                    while (StringDecodeState.count < size) {
                        if (byteTable != null) {
                            val value = byteTable!![StringDecodeState.position--]
                            // Each character is the previous one plus the narrowed entry XOR the
                            // mask, a running delta, so one bad entry shifts every character after
                            // it.
                            StringDecodeState.current =
                                (StringDecodeState.previous + ((value + offset).toByte().toInt() xor StringDecodeState.key.toInt())).toChar()
                        } else {
                            // Same step as the byte branch, but the sum is narrowed to a short
                            // instead of a byte.
                            val value = decodeTable!![StringDecodeState.position--]
                            StringDecodeState.current =
                                (StringDecodeState.previous + ((value + offset).toShort().toInt() xor StringDecodeState.key.toInt())).toChar()
                        }
                        builder.append(StringDecodeState.current)
                        StringDecodeState.previous = StringDecodeState.current
                        StringDecodeState.count++
                    }
                }
                return builder.toString()
            }
        }
    }

    private var saved: Any? = null
    private var savedNext: Any? = null
    private var savedLoader: Any? = null
    private var savedBootstrap: Any? = null
    private var savedNavs: Any? = null
    private var label = 0

    // Each run block ends at the step that a resumed label jumps to
    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        var bootstrapResult: NetworkResult<*>? = null
        run eventFinished@{
            lateinit var navs: MutableMap<String, Any?>
            var bootstrap: Map<String, Any?>? = null
            lateinit var loader: EventLoader
            lateinit var loadedEvent: PrireRoEvent
            var navValue: Any? = null
            run navFetched@{
                run eventStored@{
                    run userErrorHandled@{
                        var userResult: NetworkResult<*>? = null
                        run userSuccessHandled@{
                            run sessionHandled@{
                                var sessionResult: NetworkResult<*>? = null
                                var bootstrapValue: Any? = null
                                run bootstrapAwaited@{
                                    lateinit var bootstrapDeferred: PendingResult<*>
                                    var userValue: Any? = null
                                    run userAwaited@{
                                        val sessionValue: Any?
                                        lateinit var userDeferred: PendingResult<*>
                                        // Label 0 is the first start; labels 1 to 10 each restore
                                        // the locals stored in the fields before the matching
                                        // suspension and call getOrThrow, so a failure of the
                                        // suspended call is rethrown here.
                                        when (label) {
                                            0 -> {
                                                result.getOrThrow()
                                                // create placed the launch scope in saved; all three
                                                // fetches are launched in it.
                                                val scope = saved as LaunchScope
                                                event.setNodeInfo(info)
                                                val nodeUrl = event.getNodeUrl()
                                                val eid = event.getEid()
                                                val pid = event.getPid()
                                                // One header map is shared by all three fetches;
                                                // User-Agent is put after putAll, so it replaces any
                                                // User-Agent in the auth headers.
                                                val theSameData =
                                                    mutableMapOf<String, String>()
                                                theSameData.putAll(event.getServerAuthHeaders())
                                                theSameData["User-Agent"] =
                                                    AppRegistry.Companion.getInstance().getUserAgent()
                                                DeviceStatus.updateDeviceStatusDocument()
                                                // All three fetches are launched before any await,
                                                // so they run concurrently and waiting on the
                                                // session first does not delay the others.
                                                val sessionDeferred =
                                                    AsyncLauncher.launchAsync(scope, null, null,
                                                        FetchSessionBlock(nodeUrl, eid, marker, theSameData, null))
                                                userDeferred =
                                                    AsyncLauncher.launchAsync(scope, null, null,
                                                        FetchUserBlock(nodeUrl, eid, pid, marker, theSameData, null))
                                                bootstrapDeferred =
                                                    AsyncLauncher.launchAsync(scope, null, null,
                                                        FetchBootstrapBlock(nodeUrl, eid, marker, theSameData, null))
                                                // The two still-pending deferreds go into fields
                                                // before label changes, because locals are lost on
                                                // suspension and case 1 reads them back.
                                                saved = userDeferred
                                                savedNext = bootstrapDeferred
                                                label = 1
                                                // If await suspends, COROUTINE_SUSPENDED is returned
                                                // and the resume re-enters at label 1; otherwise the
                                                // value is used at once and control falls through.
                                                sessionValue = sessionDeferred.await(this)
                                                if (sessionValue === suspended) return suspended
                                            }
                                            1 -> {
                                                bootstrapDeferred = savedNext as PendingResult<*>
                                                userDeferred = saved as PendingResult<*>
                                                sessionValue = result.getOrThrow()
                                            }
                                            2 -> {
                                                sessionResult = savedNext as NetworkResult<*>?
                                                bootstrapDeferred = saved as PendingResult<*>
                                                userValue = result.getOrThrow()
                                                return@userAwaited
                                            }
                                            3 -> {
                                                userResult = savedNext as NetworkResult<*>?
                                                sessionResult = saved as NetworkResult<*>?
                                                bootstrapValue = result.getOrThrow()
                                                return@bootstrapAwaited
                                            }
                                            4 -> {
                                                bootstrapResult = savedNext as NetworkResult<*>?
                                                userResult = saved as NetworkResult<*>?
                                                result.getOrThrow()
                                                return@sessionHandled
                                            }
                                            5 -> {
                                                userResult = savedNext as NetworkResult<*>?
                                                bootstrapResult = saved as NetworkResult<*>?
                                                result.getOrThrow()
                                                return@userSuccessHandled
                                            }
                                            6 -> {
                                                bootstrapResult = saved as NetworkResult<*>?
                                                result.getOrThrow()
                                                return@userErrorHandled
                                            }
                                            7 -> {
                                                bootstrap = savedBootstrap as Map<String, Any?>?
                                                loader = savedLoader as EventLoader
                                                loadedEvent = savedNext as PrireRoEvent
                                                bootstrapResult = saved as NetworkResult<*>?
                                                result.getOrThrow()
                                                return@eventStored
                                            }
                                            8 -> {
                                                navs = savedNavs as MutableMap<String, Any?>
                                                bootstrap = savedBootstrap as Map<String, Any?>?
                                                loader = savedLoader as EventLoader
                                                loadedEvent = savedNext as PrireRoEvent
                                                bootstrapResult = saved as NetworkResult<*>?
                                                navValue = result.getOrThrow()
                                                return@navFetched
                                            }
                                            9 -> {
                                                bootstrapResult = saved as NetworkResult<*>?
                                                result.getOrThrow()
                                                return@eventFinished
                                            }
                                            10 -> {
                                                bootstrapResult = saved as NetworkResult<*>?
                                                result.getOrThrow()
                                                return bootstrapResult
                                            }
                                            else -> {
                                                // Reached only for a label outside 0 to 10.
                                                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                                            }
                                        }
                                        // Case 0 after an immediate await and case 1 after a
                                        // resume both arrive here with the session value.
                                        sessionResult = sessionValue as NetworkResult<*>?
                                        saved = bootstrapDeferred
                                        savedNext = sessionResult
                                        label = 2
                                        userValue = userDeferred.await(this)
                                        if (userValue === suspended) return suspended
                                    }
                                    userResult = userValue as NetworkResult<*>?
                                    saved = sessionResult
                                    savedNext = userResult
                                    label = 3
                                    bootstrapValue = bootstrapDeferred.await(this)
                                    if (bootstrapValue === suspended) return suspended
                                }
                                bootstrapResult = bootstrapValue as NetworkResult<*>?
                                val sessionEvent = event
                                // Session data is applied only on Success; a Success carrying null
                                // data sets null.
                                if (sessionResult is NetworkResult.Success<*>) {
                                    sessionEvent.setSessionData((sessionResult as NetworkResult.Success<*>).data as Session?)
                                }
                                val sessionMarker = marker
                                val sessionCallback = function
                                // A session error does not stop the load: after the callback the
                                // user and bootstrap results are still handled, and case 4
                                // restores both for that.
                                if (sessionResult is NetworkResult.Error<*>) {
                                    val error = sessionResult as NetworkResult.Error<*>
                                    val exception = error.exception
                                    val httpCode = error.httpCode
                                    val context = sessionMarker.callbackContext as CoroutineContext
                                    val block = SessionErrorBlock(sessionCallback, exception, httpCode, null)
                                    saved = userResult
                                    savedNext = bootstrapResult
                                    label = 4
                                    if (ContextRunner.runIn(context, block, this) === suspended) return suspended
                                }
                            }
                            val userEvent = event
                            // setUser runs before applyUser, and any result other than Success or
                            // Error skips both user branches.
                            if (userResult is NetworkResult.Success<*>) {
                                val user = (userResult as NetworkResult.Success<*>).data as User?
                                userEvent.setUser(user)
                                saved = bootstrapResult
                                savedNext = userResult
                                label = 5
                                if (EventLoader.applyUser(userEvent, user, this) === suspended) return suspended
                            }
                        }
                        val userMarker = marker
                        val userCallback = function
                        // After a user error only the bootstrap result is needed later, so
                        // savedNext is cleared.
                        if (userResult is NetworkResult.Error<*>) {
                            val error = userResult as NetworkResult.Error<*>
                            val exception = error.exception
                            val httpCode = error.httpCode
                            val context = userMarker.callbackContext as CoroutineContext
                            val block = UserErrorBlock(userCallback, exception, httpCode, null)
                            saved = bootstrapResult
                            savedNext = null
                            label = 6
                            if (ContextRunner.runIn(context, block, this) === suspended) return suspended
                        }
                    }
                    loadedEvent = event
                    loader = marker
                    // Any bootstrap result that is not Success skips storing, navs and the loaded
                    // callback; only an Error then triggers the bootstrap error callback, and any
                    // other value is returned with no callback.
                    if (bootstrapResult !is NetworkResult.Success<*>) {
                        return@eventFinished
                    }
                    // Bootstrap data is set on the event before the store call, so the stored
                    // event already carries it.
                    bootstrap = (bootstrapResult as NetworkResult.Success<*>).data as Map<String, Any?>?
                    loadedEvent.setBootstrapData(bootstrap)
                    val eventStore = loader.eventStore
                    // All four values are saved because the nav step needs each of them after the
                    // store call may suspend.
                    saved = bootstrapResult
                    savedNext = loadedEvent
                    savedLoader = loader
                    savedBootstrap = bootstrap
                    label = 7
                    if (eventStore.store(loadedEvent, this) === suspended) return suspended
                }
                // Requires the bootstrap map to be non-null and to hold a map under navs;
                // otherwise the !! or the cast throws.
                navs = bootstrap!!["navs"] as MutableMap<String, Any?>
                val eventConfig = loadedEvent.getEventConfig()
                saved = bootstrapResult
                savedNext = loadedEvent
                savedLoader = loader
                savedBootstrap = bootstrap
                savedNavs = navs
                label = 8
                // The nav fetch uses the event's own config; a null result skips the merge below.
                navValue = loader.fetchNav(loadedEvent, eventConfig, this)
                if (navValue === suspended) return suspended
            }
            val app = navValue as Map<String, Any?>?
            if (app != null) {
                // The id is taken from _id and only falls back to nav_id when _id is absent; an
                // _id that is not a String gives null through as? and skips the merge.
                val nav = (app["_id"] ?: app["nav_id"]) as? String
                if (nav != null) {
                    // The existing entry is copied, so the original map in navs is not changed; a
                    // missing or null entry starts from an empty LinkedHashMap. Because app is put
                    // last, its values win: {title: A, icon: i} merged with {_id: home, title: X}
                    // gives {title: X, icon: i, _id: home}.
                    val navToOverride: MutableMap<String, Any?> =
                        (navs[nav] as Map<String, Any?>?)?.toMutableMap() ?: LinkedHashMap()
                    navToOverride.putAll(app)
                    // The merged map is stored under the key returned by decode, not under the nav
                    // id; the decode arguments are computed at run time from Android framework
                    // calls.
                    navs[decode(
                        (Color.blue(0) + 60).toByte(),
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) - 1454324336,
                        (ViewConfiguration.getKeyRepeatDelay() shr 16).toShort(),
                        (KeyEvent.getMaxKeyCode() shr 16) - 110,
                        214356829 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                    ).intern()] =
                        navToOverride
                }
            }
            // updateNavs receives the navs map after the merge, including any entry added above.
            AppRegistry.Companion.getInstance()
                .updateNavs(navs)
            // Runs prepareEvent, applySection, finishEvent and then sync in that order; the
            // section is read from bootstrap under a decoded key and cast as non-null, so a
            // missing entry throws here.
            EventLoader.prepareEvent(loadedEvent)
            val section = bootstrap!![decode(
                (-40 - TextUtils.getCapsMode("", 0, 0)).toByte(),
                Gravity.getAbsoluteGravity(0, 0) - 1454324330,
                TextUtils.getTrimmedLength("").toShort(),
                (ViewConfiguration.getScrollBarFadeDuration() shr 16) - 110,
                214356836 - TextUtils.indexOf("", '0', 0, 0)
            ).intern()] as Map<String, Any?>
            EventLoader.applySection(section)
            EventLoader.finishEvent(loadedEvent)
            (EventSync.lazyInstance().value as EventSync).sync()
            // EventLoadedBlock receives the event and function1 and runs in the loader's
            // callbackContext, like the error blocks.
            val context = loader.callbackContext as CoroutineContext
            val block = EventLoadedBlock(loadedEvent, null, function1)
            // Only the bootstrap result is kept; the other fields are cleared so the finished
            // coroutine holds no event, loader or maps.
            saved = bootstrapResult
            savedNext = null
            savedLoader = null
            savedBootstrap = null
            savedNavs = null
            label = 9
            if (ContextRunner.runIn(context, block, this) === suspended) return suspended
        }
        // Reached after the loaded callback (label 9) or when bootstrap was not Success; on the
        // success path the Error check below fails, so no error callback runs.
        val errorMarker = marker
        val errorCallback = function
        if (bootstrapResult is NetworkResult.Error<*>) {
            val error = bootstrapResult as NetworkResult.Error<*>
            val exception = error.exception
            val httpCode = error.httpCode
            val context = errorMarker.callbackContext as CoroutineContext
            val block = BootstrapErrorBlock(errorCallback, exception, httpCode, null)
            saved = bootstrapResult
            savedNext = null
            label = 10
            if (ContextRunner.runIn(context, block, this) === suspended) return suspended
        }
        // The bootstrap result is the coroutine's result on every path; case 10 returns it
        // directly after a resumed error callback.
        return bootstrapResult
    }

    /**
     * Runs a fresh copy made by create, not this instance, so label and the saved fields start
     * clean; Result.success(Unit) lets the getOrThrow in case 0 pass.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope as LaunchScope, completion as Continuation<*>) as SessionLoader).invokeSuspend(Result.success(Unit))
    }

    /**
     * Copies the constructor values to a new instance and puts the scope into saved, where case 0
     * reads it as a LaunchScope; any other scope type fails that cast.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val loader = SessionLoader(event, info, marker, function, completion, function1)
        loader.saved = value
        return loader
    }
}
