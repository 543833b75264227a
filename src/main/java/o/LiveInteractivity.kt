package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.utils.ObjectMapperFactory

/**
 * Opens the live interactivity a push left for an event: the app script that pending
 * `o.AppScriptPushHandler` stores under the event's appEIDPID until the event is active.
 */
object LiveInteractivity {

    /** Runs the script stored for [event] once and removes it; nothing happens without an event or a script. */
    @JvmStatic
    fun open(event: PrireRoEvent?) {
        if (event == null) return
        val prefs = ServiceLocator.sharedPreferences("legal_encrypted_shared_prefs")
        val json = prefs.getString(event.appEIDPID, null) ?: return
        val info = ObjectMapperFactory.getObjectMapper().readValue(json, object : TypeReference<AppScriptInfo>() {})
        ServiceLocator.appScriptsExecutor().executeAppScript(info)
        prefs.edit().remove(event.appEIDPID).apply()
    }
}
