package shared

import android.app.job.JobParameters

/**
 * A scheduled notification as its job carries it: the extras app.NotificationScheduler puts
 * ("eid", "pid", "title", "subtitle", "sound", "vibrate", "led", "urls", "status"); a flag is set
 * when its key is present.
 */
class NotificationJobParams(params: JobParameters) {
    private val extras = params.extras

    val status: String? = extras.get("status")?.toString()
    val eventId: String? = extras.getString("eid")
    val personId: String? = extras.getString("pid")
    val title: String? = extras.getString("title")
    val message: String? = extras.getString("subtitle")
    val alert: Any? = extras.get("alert")
    val sound: Any? = extras.get("sound")
    val vibrate: Any? = extras.get("vibrate")
    val light: Any? = extras.get("led")
    val urls: Array<String> = extras.getStringArray("urls") ?: emptyArray()
}
