/*
 * Registers and unregisters this device's FCM push token with each event's node server, and keeps
 * its bookkeeping in PushTokenPrefs. registerEvent fetches the token through fetchTokenParams and
 * posts it to the node's push/register endpoint. On success it stores the returned token id under
 * the event's key, and unregisterEvent later reads that id to build the URL that deleteToken
 * calls. Failures are written back to prefs through saveEvent and markDeleteFailed, and
 * cleanupStaleTokens replays the stored registrations and deletions. Network work runs on the IO
 * dispatcher in AppState.scope, so callers never wait for the result.
 */
package o

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.pushtoken.PushToken
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.launch

object PushTokenManager {

    private val prefs = PushTokenPrefs()
    private val ioContext = CoroutineDispatchers.io()

    /**
     * Attempts to register a push token for the active event. Checks are made to ensure the
     * operation is not repeated for the same event.
     */
    @JvmStatic
    fun registerPushToken() {
        val activeEvent = AppState.session().activeEvent ?: return
        val key = PushTokenPrefs.keyFor(activeEvent)
        // An event counts as handled when its key is already in tokenIds or tokenKeys, so calling
        // this again for the same event launches no request.
        val eventAlreadyRegistered = prefs.tokenIds.contains(key) || prefs.tokenKeys.contains(PushTokenPrefs.keyFor(activeEvent))
        if (!eventAlreadyRegistered) {
            registerEvent(activeEvent)
        }
    }

    fun registerEvent(event: PrireRoEvent) {
        // Returns at once; results only become visible through prefs, and every failure path below
        // ends in prefs.saveEvent.
        AppState.scope.launch(ioContext) {
            try {
                val nodeUrl = event.nodeUrl
                val eid = event.eid
                // The node base URL is built by a class that is resolved at runtime and invoked reflectively.
                val baseUrl = try {
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    (ClassResolver.resolve(
                        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 32,
                        TextUtils.indexOf("", "", 0, 0),
                        Gravity.getAbsoluteGravity(0, 0).toChar()
                    ) as Class<*>)
                        .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java)
                        .invoke(null, nodeUrl, eid) as String
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions in InvocationTargetException, so the cause is
                    // rethrown to let the outer catch report the real error and save the event.
                    throw e.cause ?: e
                }
                val endpoint = "$baseUrl/push/register"
                val params = fetchTokenParams()
                val result = AppState.session().registerPushToken(endpoint, params)
                when (result) {
                    is NetworkResult.Success -> {
                        val id: PushToken = result.data
                        val uniqueKey = PushTokenPrefs.keyFor(event)
                        // The stored pushTokenId is what unregisterEvent later reads to build the
                        // delete URL, and removing the tokenKeys entry stops cleanupStaleTokens
                        // from registering the event again.
                        prefs.tokenIds.edit().putString(uniqueKey, id.pushTokenId).apply()
                        prefs.tokenKeys.edit().remove(uniqueKey).apply()
                    }
                    is NetworkResult.Error -> {
                        ErrorReporter.reportHttpError(result.exception, result.httpCode.toString())
                        prefs.saveEvent(event)
                    }
                }
            } catch (e: Exception) {
                reportError(e)
                prefs.saveEvent(event)
            }
        }
    }

    /**
     * The tokenKeys entry is removed at once on the calling thread, and a delete request is only
     * sent if a token id was stored for this event.
     */
    fun unregisterEvent(event: PrireRoEvent) {
        val uniqueKey = PushTokenPrefs.keyFor(event)
        prefs.tokenKeys.edit().remove(uniqueKey).apply()

        val eventId = prefs.tokenIds.getString(PushTokenPrefs.keyFor(event), null)
        eventId?.let {
            val nodeUrl = event.nodeUrl
            val eid = event.eid
            // The node base URL is built by a class that is resolved at runtime and invoked reflectively.
            val baseUrl = try {
                (ClassResolver.resolve(
                    31 - TextUtils.indexOf("", '0', 0),
                    View.combineMeasuredStates(0, 0),
                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                ) as Class<*>)
                    .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java)
                    .invoke(null, nodeUrl, eid) as String
            } catch (e: Throwable) {
                // This block has no enclosing catch and runs on the caller's thread, so a
                // resolution failure propagates out of unregisterEvent.
                throw e.cause ?: e
            }
            // A stored id such as abc gives the endpoint baseUrl/push/abc.
            val endpoint = "$baseUrl/push/$it"
            deleteToken(uniqueKey, endpoint)
        }
    }

    /**
     * On success, both the pendingStore and tokenIds entries for the key are cleared; on an HTTP
     * error or thrown exception, markDeleteFailed records the key together with the endpoint.
     */
    private fun deleteToken(pushTokenStorageUniqueKey: String, deleteTokenEndpoint: String) {
        AppState.scope.launch(ioContext) {
            try {
                val result = AppState.session().deletePushToken(deleteTokenEndpoint)
                if (result is NetworkResult.Success) {
                    prefs.pendingStore.edit().remove(pushTokenStorageUniqueKey).apply()
                    prefs.tokenIds.edit().remove(pushTokenStorageUniqueKey).apply()
                }
                if (result is NetworkResult.Error) {
                    ErrorReporter.reportHttpError(result.exception, result.httpCode.toString())
                    prefs.markDeleteFailed(pushTokenStorageUniqueKey, deleteTokenEndpoint)
                }
            } catch (e: Exception) {
                reportError(e)
                prefs.markDeleteFailed(pushTokenStorageUniqueKey, deleteTokenEndpoint)
            }
        }
    }

    suspend fun fetchTokenParams(): Map<String, String> {
        // The coroutine stays suspended until the task completes, and exactly one of the two
        // listeners resumes it; a failure surfaces here as the IllegalArgumentException thrown by
        // TokenFailureListener.
        val token = suspendCoroutine<String> { cont ->
            val factory = FcmFactory.instance()
            val tokenSource = factory.tokenSource
            val task: Task<String> = if (tokenSource != null) {
                tokenSource.tokenTask()
            } else {
                val source = TaskCompletionSource<String>()
                // When the factory has no token source, FetchTokenRunnable runs on the factory's
                // executor with the completion source, and the code waits on that source's task.
                factory.executor.execute(FetchTokenRunnable(factory, source))
                source.task
            }
            task
                .addOnSuccessListener(TokenSuccessListener(cont))
                .addOnFailureListener(TokenFailureListener(cont))
        }
        return mapOf(
            "platform" to "android",
            "app_version" to "2.4.0+1",
            "token" to token,
            "device_name" to DeviceInfo.getDeviceLongName(),
            "device_id" to DeviceIdProvider.getUdid(),
            "device_type" to "POD",
            "udid" to "N/A"
        )
    }

    /**
     * Retries registration for events still pending and deletion for tokens whose removal failed.
     */
    @JvmStatic
    fun cleanupStaleTokens() {
        AppState.scope.launch(ioContext) {
            // If the map is null, an empty map is used instead; events are matched by comparing
            // their eid against the stored values, not the keys.
            val events = prefs.tokenKeys.all ?: hashMapOf<String, Any?>()
            AppState.session().allEvents().filter { events.containsValue(it.eid) }.forEach { event ->
                registerEvent(event)
            }
        }
        // Runs on the calling thread straight away without waiting for the launched block, and
        // each stored entry is replayed through deleteToken with its value as the endpoint.
        prefs.allEntries()?.forEach { (key, path) ->
            deleteToken(key, path.toString())
        }
    }

    fun reportError(throwable: Throwable) {
        ErrorReporter.report(throwable)
    }
}
