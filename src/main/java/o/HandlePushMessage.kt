/*
 * Handles a chat push message in a coroutine. It first checks the payload and confirms the event
 * exists in the local database, then logs receipt. On the injected dispatcher it decides whether
 * app scripts handled the message: a matching chat path is broadcast locally, and any other script
 * path is POSTed to the app script endpoint, which answers with a Boolean. If the message is not
 * handled, a notification is shown. The companion extension functions read the same
 * notificationContent, and findEvent runs before everything else.
 */
package o

import android.content.Intent

import androidx.room.withTransaction

import com.fasterxml.jackson.module.kotlin.readValue
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.services.gcm.content.DisplayMessageContent
import com.prirero.android.services.gcm.content.DisplayMessageContent.MessageData
import com.prirero.android.utils.ObjectMapperFactory

import kotlinx.coroutines.CoroutineDispatcher
import common.AppDispatchers
import o.ServiceLocator as Injector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The dispatcher can be injected here, and the public constructor passes the background
 * dispatcher; the handling decision runs on it.
 */
internal class HandlePushMessage private constructor(
    content: DisplayMessageContent,
    private val dispatcher: CoroutineDispatcher,
) : NotificationHandler<MessageData>(content) {

    /**
     * Compared with handleMessageJsInfo.path; a match broadcasts the message in-process instead of
     * making an HTTP call.
     */
    private val path = "chats/handle-new-message-from-push"

    constructor(content: DisplayMessageContent) : this(
        content,
        AppDispatchers.background(),
    )

    override fun handle() {
        scope().launch(launchContext()) {
            // An exception thrown here ends the coroutine before logging, script handling or any
            // notification.
            findEvent()
            logReceived()

            val handled = withContext(dispatcher) {
                val messageData = notificationContent.data
                val jsInfo = messageData.handleMessageJsInfo

                // The conditions short-circuit in order, so a disabled feature, missing script
                // info or an inactive session gives false and leads to a notification.
                AppScripts.isEnabled()
                    && jsInfo != null
                    && Injector.sessions().isActive(notificationContent.eventId, notificationContent.personId)
                    && (if (path == jsInfo.path) {
                        // MessageData is sent as JSON in the "message_info" extra, and the result
                        // counts as handled.
                        val msgJson = ObjectMapperFactory.getObjectMapper().writeValueAsString(messageData)
                        val intent = Intent("notify_or_reload_conversation").apply {
                            putExtra("message_info", msgJson)
                        }
                        Injector.broadcaster().send(intent)
                        true
                    } else try {
                        val request = buildRequest(jsInfo)
                        Injector.httpClient().newCall(request).execute().use { response ->
                            val body = response.body

                            if (!response.isSuccessful || body == null) {
                                // A failed status or a missing body becomes an exception, so the
                                // catch block decides the result.
                                throw IllegalStateException()
                            }

                            // The body must be a JSON Boolean; true means the script handled the
                            // message.
                            ObjectMapperFactory.getObjectMapper().readValue<Boolean>(body.byteStream())
                        }
                    } catch (t: Throwable) {
                        logError(t, "Unable to handle-message js: ${jsInfo.path}")
                        // On any failure the result is true when notification info or message is
                        // absent, so no notification is attempted; otherwise it is false and a
                        // notification is shown.
                        hasMissingJsInfo(messageData)
                    })
            }

            // if message wasn't handled, display notification
            if (!handled) {
                showNotification()
            }
        }
    }

    private fun showNotification() {
        val data = notificationContent.data

        NotificationHelper.Holder
            .getInstance()
            .show(data.notificationId, data.message, data.notificationJsInfo, notificationContent)
    }

    private companion object {
        suspend fun HandlePushMessage.findEvent() {
            // Needs data, eid and pid, plus either both notificationJsInfo and message or a
            // handleMessageJsInfo. For example, a null notificationJsInfo with handleMessageJsInfo
            // set still passes.
            val messageData = notificationContent.data
                ?: throw IllegalArgumentException("Got app scripts push without the data: $notificationContent")

            val eid = notificationContent.eventId
            val pid = notificationContent.personId

            val missingNotification = messageData.notificationJsInfo == null || messageData.message == null
            val missingMessage = messageData.handleMessageJsInfo == null

            if (eid == null || pid == null || (missingNotification && missingMessage)) {
                throw IllegalArgumentException("Malformed push app scripts data: $notificationContent")
            }

            val event = repository.database.withTransaction { repository.getEvent(eid, pid) }

            if (event == null) {
                throw RuntimeException("No event found for given eid/pid: $eid/$pid")
            }
        }

        fun HandlePushMessage.logReceived() {
            logInfo("Recieved message for: ${notificationContent.eventId} / ${notificationContent.personId}, id: ${notificationContent.data.notificationId}")
        }

        fun HandlePushMessage.buildRequest(info: AppScriptInfo): Request {
            // app script endpoint built from the node URL, event id and script path
            val url = Injector.eventRepository().activeEvent.let {
                // The URL uses the active event's nodeUrl and eid, not the eventId from the push.
                it.nodeUrl.appScriptUrl(
                    it.eid,
                    info.path
                )
            }

            // Null params become an empty map; buildParams output is serialized to JSON for the
            // POST body.
            val requestBody = Injector.eventRepository()
                .buildParams(info.params ?: emptyMap<String, Any?>())
                .let(ObjectMapperFactory.getObjectMapper()::writeValueAsString)

            return Request.Builder()
                .url(url)
                .post(requestBody.toRequestBody())
                .build()
        }

        fun hasMissingJsInfo(messageData: MessageData): Boolean {
            return messageData.notificationJsInfo == null || messageData.message == null
        }
    }
}
