/*
 * Prepares an event for use by attaching node info, starting three loads through marker, and then
 * applying each result to the event in a fixed order. Session and user results are stored on the
 * event or passed to onError. Only the bootstrap result drives the later steps: saving the event,
 * merging a nav override, updating app-wide navs, translations, theme and render values,
 * refreshing the shared EventDataStore, and finally calling onEventReady. Every callback runs on
 * marker.callbackContext. The companion holds a lock-guarded decoder that builds map keys from a
 * character table.
 */
package o

import android.view.ViewConfiguration
import com.prirero.android.domain.data.model.Session
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.User
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.models.DeviceStatus
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import app.SyncActivationUseCase as ReportMarker
import o.StringDecoderState as StringDecodeState

/**
 * Coroutine task that applies the node info to an event and loads its session data,
 * user and bootstrap data.
 *
 * **Parallelism**: 3 independent network fetches (session, user, bootstrap) run concurrently.
 */
class SessionBootstrapTask(
    private val event: PrireRoEvent,
    private val info: NodeInfo,
    private val marker: ReportMarker,
    private val onError: (Throwable?, Int?) -> Unit,
    private val onEventReady: (PrireRoEvent) -> Unit
) {

    /**
     * Suspends until all three loads finish. The loads are children of scope, so cancelling scope
     * cancels them.
     */
    suspend operator fun invoke(scope: CoroutineScope): NetworkResult<*> {
        // Runs before nodeUrl, eid, pid and the auth headers are read, so those reads see the
        // event with this node info set.
        event.setNodeInfo(info)

        val nodeUrl = event.nodeUrl
        val eid = event.eid
        val pid = event.pid
        val authHeaders = event.getServerAuthHeaders()
        // The headers are copied into a mutable map so the User-Agent entry can be added. All
        // three loads share this same map.
        val headers = authHeaders.toMutableMap()
        headers["User-Agent"] = AppSettings.getInstance().userAgent()
        DeviceStatus.updateDeviceStatusDocument()

        // Fetch all three in parallel
        val sessionDeferred = scope.async {
            marker.loadSession(nodeUrl, eid, headers)
        }
        val userDeferred = scope.async {
            marker.loadUser(nodeUrl, eid, pid, headers)
        }
        val bootstrapDeferred = scope.async {
            marker.loadBootstrap(nodeUrl, eid, headers)
        }

        // Await all three before handling any response
        val sessionResponse = sessionDeferred.await()
        // Awaiting in this order only fixes the order in which results are handled; the three
        // loads still run concurrently.
        val userResponse = userDeferred.await()
        val bootstrapResponse = bootstrapDeferred.await()

        // Handle session response
        when (sessionResponse) {
            is NetworkResult.Success<*> -> {
                // A null payload is accepted and clears sessionData, while a failed session load
                // leaves the previous value in place.
                event.sessionData = sessionResponse.data as Session?
            }
            is NetworkResult.Error -> {
                withContext(marker.callbackContext) {
                    onError(sessionResponse.exception, sessionResponse.httpCode)
                }
            }
            else -> {}
        }

        // Handle user response
        when (userResponse) {
            is NetworkResult.Success<*> -> {
                val cloudUser = userResponse.data as User
                event.user = cloudUser
                // The user is stored on the event before the static update runs. A user failure
                // does not stop the bootstrap handling below.
                ReportMarker.updateUser(event, cloudUser)
            }
            is NetworkResult.Error -> {
                withContext(marker.callbackContext) {
                    onError(userResponse.exception, userResponse.httpCode)
                }
            }
            else -> {}
        }

        // Handle bootstrap response
        val successBootstrap = bootstrapResponse as? NetworkResult.Success<*>
        // Only a successful bootstrap continues here; Error and any other result type skip to the
        // error check below.
        if (successBootstrap != null) {
            @Suppress("UNCHECKED_CAST")
            val bootstrapData = successBootstrap.data as Map<String, @JvmSuppressWildcards Any?>?
            event.bootstrapData = bootstrapData
            // The event is saved as soon as bootstrap data is attached, before navs, theme and
            // render values are updated.
            marker.repository.saveEvent(event)

            @Suppress("UNCHECKED_CAST")
            val navs = bootstrapData!!["navs"] as MutableMap<String, Map<String, Any>>

            // Get event config
            val eventConfig = event.getEventConfig<@JvmSuppressWildcards Any?>()
            // fetchHomeData gets the event config and may return an override map; when it returns
            // null, navs are used unchanged.
            val navOverride = marker.fetchHomeData(event, eventConfig)

            // Pick the nav id and merge the override into that nav
            if (navOverride != null) {
                // The nav id comes from the first lookup and falls back to nav_id. If the id is
                // not a String, the merge is skipped.
                val navsId = (navOverride[""] ?: navOverride["nav_id"]) as? String
                if (navsId != null) {
                    // Starts from a copy of the existing nav for that id, or from an empty
                    // insertion-ordered map, and override entries replace matching keys. For
                    // example, {title: A, icon: B} merged with {title: C} gives {title: C, icon:
                    // B}.
                    val newEntry = navs[navsId]?.toMutableMap() ?: LinkedHashMap()
                    newEntry.putAll(navOverride)
                    // The merged entry is stored under a key produced by decode, which need not
                    // equal navsId.
                    navs[decode(null, null, (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 127,
                        byteArrayOf()).intern()] = newEntry
                }
            }

            // Navs are pushed to AppSettings after the merge, so the override is included.
            AppSettings.getInstance().updateNavs(navs)
            ReportMarker.updateTranslations(event)

            @Suppress("UNCHECKED_CAST")
            val mLoadErrorCallback = bootstrapData[decode(null, null,
                (ViewConfiguration.getWindowTouchSlop() shr 8) + 127, byteArrayOf()).intern()] as Map<String, Any>
            // The theme map is read from bootstrap data under a decoded key before being passed
            // here.
            ReportMarker.updateEventTheme(mLoadErrorCallback)
            ReportMarker.updateRenderValues(event)

            // The shared store is refreshed after every event update above, so it sees the new
            // state.
            val mainStore = EventDataStore.lazyInstance().value
            mainStore.refresh()

            // Notify that the event is ready
            withContext(marker.callbackContext) {
                // This runs on the callback context only after all bootstrap steps above have
                // completed.
                onEventReady(event)
            }
        }

        // Bootstrap errors are reported last, after any session and user errors.
        if (bootstrapResponse is NetworkResult.Error) {
            withContext(marker.callbackContext) {
                onError(bootstrapResponse.exception, bootstrapResponse.httpCode)
            }
        }

        // The bootstrap result is returned unchanged; session and user outcomes reach the caller
        // only through onError.
        return bootstrapResponse
    }

    companion object {
        /**
         * These are shared decoder settings. Both flags start true, so decode takes the byte
         * branch.
         */
        private var charOffset = 106
        private var decodeFromBytes = true
        private var decodeFromChars = true
        private var charTable = charArrayOf()

        // Rebuilds a string by reading the indices in reverse order and mapping them through the table
        private fun decode(ints: IntArray?, chars: CharArray?, shift: Int, bytes: ByteArray?): String {
            // A single lock guards the shared index and length in StringDecodeState, because
            // decode writes them on every loop step.
            synchronized(StringDecodeState.lock) {
                val table = charTable
                val offset = charOffset
                // Input is read back to front: output position i takes element length-1-i, so
                // bytes a, b, c produce the chars for c, b, a. Each byte plus shift indexes
                // charTable, and offset is subtracted from the char found there.
                if (decodeFromBytes) {
                    StringDecodeState.length = bytes!!.size
                    val out = CharArray(StringDecodeState.length)
                    StringDecodeState.index = 0
                    while (StringDecodeState.index < StringDecodeState.length) {
                        out[StringDecodeState.index] =
                            table[bytes[StringDecodeState.length - 1 - StringDecodeState.index] + shift] - offset
                        StringDecodeState.index++
                    }
                    return String(out)
                }
                // The char branch subtracts shift from each char code instead of adding it.
                if (decodeFromChars) {
                    StringDecodeState.length = chars!!.size
                    val out = CharArray(StringDecodeState.length)
                    StringDecodeState.index = 0
                    while (StringDecodeState.index < StringDecodeState.length) {
                        out[StringDecodeState.index] =
                            table[chars[StringDecodeState.length - 1 - StringDecodeState.index].code - shift] - offset
                        StringDecodeState.index++
                    }
                    return String(out)
                }
                // The int branch is reached only when both flags are false, and like the char
                // branch it subtracts shift.
                StringDecodeState.length = ints!!.size
                val out = CharArray(StringDecodeState.length)
                StringDecodeState.index = 0
                while (StringDecodeState.index < StringDecodeState.length) {
                    out[StringDecodeState.index] =
                        table[ints[StringDecodeState.length - 1 - StringDecodeState.index] - shift] - offset
                    StringDecodeState.index++
                }
                return String(out)
            }
        }
    }
}
