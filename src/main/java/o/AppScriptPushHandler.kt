/*
 * Handles a push that carries an app script for one event and person pair. handle checks the
 * payload, then in a coroutine either runs the script at once (when the live feature is enabled
 * and the controller's check passes) or takes a deferred path. On that path it stores the script
 * as JSON in shared preferences under event.appEIDPID, shows a high-priority notification, and
 * registers a listener. When the event becomes active, the listener runs the stored script and
 * cancels the notification. storeAppScriptInfo must run before runStoredScript can find anything,
 * and runStoredScript deletes the entry after executing it.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.TargetEventInfo
import com.prirero.android.services.gcm.content.LiveAppScriptContent
import com.prirero.android.services.gcm.content.NotificationContent
import com.prirero.android.utils.ObjectMapperFactory
import android.app.NotificationManager
import android.os.Bundle
import java.util.Arrays
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.launch
import common.AppLogger
import o.App as ContextHolder
import o.AppScripts as LiveFeature
import o.ServiceLocator as PrefsProvider

class AppScriptPushHandler(
    notificationContent: LiveAppScriptContent
) : NotificationHandler<LiveAppScriptContent.LiveAppScriptsData>(notificationContent as NotificationContent<LiveAppScriptContent.LiveAppScriptsData>) {

    override fun handle() {
        val content = notificationContent
        val helper = NotificationHelper.Holder.getInstance()
        if (content.data == null) {
            AppLogger.warn("Got app scripts push without the data: $content")
            return
        }

        val eid = content.eventId
        val pid = content.personId
        val liveMsg = content.data.nonActiveEventMessage
        val poolScriptInfo = content.data.appScriptInfo
        // All four values must be present; if any is missing, the push is logged and dropped
        // without storing or notifying.
        if (eid == null || pid == null || poolScriptInfo == null || liveMsg == null) {
            AppLogger.warn("Malformed push app scripts data: $content")
            return
        }

        scope.launch(context) {
            if (LiveFeature.isEnabled()) {
                val cntl = PrefsProvider.liveInteractivity()
                // When the controller's check passes for this eid/pid (its event is active), the
                // script runs at once and is neither stored nor shown.
                if (cntl.check(eid, pid)) {
                    NotificationHelper.executeScript(poolScriptInfo, null, null)
                    return@launch
                }
            }

            val db = database
            // A missing event throws inside the coroutine, so no script is stored and no
            // notification is posted.
            val event = repository.getEvent(eid, pid)
                    ?: throw RuntimeException("No event found for given eid/pid: $eid/$pid")
            // The script is stored before the listener is registered, so runStoredScript finds the
            // entry when the event later becomes active.
            storeAppScriptInfo(event, poolScriptInfo)

            val title = liveMsg.title
            val msg = liveMsg.body
            val liveInfo: TargetEventInfo? = content
            val extras = liveInfo?.let {
                Bundle().apply {
                    putString("event_id", it.eventId)
                    putString("person_id", it.personId)
                    putBoolean("live_interactivity", true)
                }
            }
            val notification = NotificationHelper.createBuilder(NotificationHelper.Priority.HIGH, title, msg, extras).build()


            // The id is the array hash of eventId and personId, so a repeat push for the same pair
            // replaces the same notification, and the listener below cancels it by recomputing
            // that id.
            NotificationHelper.notify(
                Arrays.hashCode(arrayOf(content.eventId, content.personId)),
                notification
            )
            PrefsProvider.liveInteractivity().setOnEventActiveListener(
                event,
                object : LiveInteractivityController.OnEventActiveListener {
                    override fun onEventActive(event: PrireRoEvent) {
                        runStoredScript(event)
                        (ContextHolder.context.getSystemService("notification") as NotificationManager)
                            .cancel(Arrays.hashCode(arrayOf(content.eventId, content.personId)))
                    }
                }
            )
            return@launch
        }
    }

    companion object {

        /**
         * Serializes the info with the shared Jackson mapper under event.appEIDPID, so a later
         * push for the same event overwrites the earlier script; apply commits asynchronously.
         */
        fun storeAppScriptInfo(event: PrireRoEvent, info: AppScriptInfo) {
            val json = ObjectMapperFactory.getObjectMapper().writeValueAsString(info)
            val prefs = PrefsProvider.sharedPreferences("legal_encrypted_shared_prefs").edit()
            prefs.putString(event.appEIDPID, json)
            prefs.apply()
        }

        @JvmStatic
        fun runStoredScript(event: PrireRoEvent) {
            // With no stored entry this does nothing; otherwise it deserializes, executes, then
            // removes the key so a second call for the same event is a no-op.
            val prefs = PrefsProvider.sharedPreferences("legal_encrypted_shared_prefs")
            val json = prefs.getString(event.appEIDPID, null)
            if (json != null) {
                val mapper = ObjectMapperFactory.getObjectMapper()
                val info = mapper.readValue(json, object : TypeReference<AppScriptInfo>() {})
                PrefsProvider.appScriptsExecutor().executeAppScript(info)

                val edit = prefs.edit()
                edit.remove(event.appEIDPID)
                edit.apply()
            }
        }
    }
}
