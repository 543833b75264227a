/*
 * Fetches the active event's notifications through an app script, keeps those whose delivery_mode
 * is "schedule", and turns each one into a JobScheduler job for PrireRoJobService timed to the
 * notification's moment. scheduleNotifications drives the whole path: it cancels every pending job
 * with cancelAll first, then hands the list to scheduleAll. scheduleAll unwraps local-notification
 * entries and passes each map to schedule, which validates the time, stamps event ids, renders
 * text and builds the job. Job ids come from a counter held by the scheduler object, and the
 * shared instance is created lazily from AppSession.
 */
package app

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import com.prirero.android.api.PrireRoApi
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.services.job.JobKindType
import com.prirero.android.services.job.PrireRoJobService
import com.prirero.android.utils.RenderValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class NotificationScheduler private constructor(
    private val repository: PrireRoRepository,
    private val scope: CoroutineScope,
    val appScriptsExecutor: AppScriptsExecutor
) {
    /**
     * Source of JobInfo ids, advanced once per job built in schedule; each scheduler object keeps
     * its own count.
     */
    private var nextJobId = 1

    val notificationHelper: NotificationHelper = NotificationHelper.getInstance()

    constructor() : this(AppSession.repository, AppSession.scope, AppSession.appScriptsExecutor)

    fun scheduleNotifications() {
        // Does nothing when there is no active event; the script is asked for future notifications
        // too, and only the first value the flow emits is used.
        repository.activeEvent?.let {
            scope.launch {
                appScriptsExecutor.executeAppScriptFlow<List<Map<String, Any>>>(
                        AppScriptInfo("notifications/get-all-notifications",
                                mapOf("includeFutureNotifications" to true))).first()?.let {
                    val notifications = it.filter {
                        "schedule" == it["delivery_mode"] }
                        .let {
                            // Samsung devices get at most 400 scheduled notifications
                            if ("samsung".equals(Build.MANUFACTURER, ignoreCase = true) && it.size > 400) {
                                // Keeps the first 400 in list order, so 450 entries become indices
                                // 0 to 399.
                                it.subList(0, 400)
                            } else {
                                it
                            }
                        }
                    // Clearing first makes a repeated call replace the earlier set rather than add
                    // to it; JobScheduler.cancelAll removes every job this app has scheduled, not
                    // only notification jobs.
                    cancelAll(ContextProvider.getContext())
                    scheduleAll(ContextProvider.getContext(), notifications)
                }
            }
        }
    }

    fun scheduleAll(context: Context, rawNotifications: List<Map<String, Any>>) {
        rawNotifications.forEach { notification ->
            if (notification.containsKey(PrireRoApi.FpType.LocalNotification.value)) {
                // The entry wraps either a single local notification or a list of them
                val localNotifications = when (val value = notification[PrireRoApi.FpType.LocalNotification.value]) {
                    // A null wrapper schedules nothing.
                    null -> emptyList<Any?>()
                    is List<*> -> value
                    else -> listOf(value)
                }
                // Each wrapped element is cast and scheduled as the same map object, so the eid,
                // pid and rendered-text writes in schedule land in that element.
                localNotifications.forEach { n ->
                    schedule(context, n as MutableMap<String, Any?>)
                }
            } else {
                // Plain entries are copied with toMutableMap, so the edits made in schedule leave
                // the fetched list unchanged.
                schedule(context, notification.toMutableMap())
            }
        }
    }

    private fun schedule(context: Context, parameters: MutableMap<String, Any?>) {
        val now = System.currentTimeMillis()

        // The timestamp is taken as seconds since the epoch: for example 1_000 becomes 1_000_000
        // ms on the conversion below.
        val timestamp = CouchTyper.asNumber(parameters["timestamp"])
        if (timestamp == null) {
            log("Unable to schedule notifications with no notify_date")
            return
        }
        val notificationDate = TimeUnit.SECONDS.toMillis(timestamp.toInt().toLong())

        // Past times are dropped rather than shown at once.
        if(notificationDate < now) {
            log("Notification expired or no information available, skipping ... ")
            return
        }
        // Without an active event nothing is scheduled; with one, its eid and pid are written into
        // the parameters before the payload is built.
        val activeEvent = AppSession.repository.activeEvent
        if(activeEvent != null) {
            parameters.put("eid", activeEvent.eid)
            parameters.put("pid", activeEvent.pid)
        }
        else {
            return
        }

        val renderValues = RenderValues()
        if (parameters["title"] != null) {
            val title = parameters["title"] as String
            val newTitle = TokenRenderer.execute(title, renderValues)
            parameters["title"] = newTitle
        }
        // Body text is taken from subtitle, else body, else text, and is always written back under
        // subtitle after token rendering.
        val text = parameters["subtitle"] ?: parameters["body"] ?: parameters["text"]
        if (text != null) {
            val newText = TokenRenderer.execute(text as String, renderValues)
            parameters["subtitle"] = newText
        }

        val notification = NotificationPayload(parameters.toMap())
        // Delay from now until delivery in ms: a notification 90_000 ms ahead gives a minimum
        // latency of 90 s and an override deadline of 150 s, a one-minute window for the system.
        val schedule = notificationDate - now

        val serviceName = ComponentName(context, PrireRoJobService::class.java)
        val builder = JobInfo.Builder(nextJobId++, serviceName)
        val extras = PersistableBundle()
        extras.putString("status", notification.status)
        extras.putString("eid", notification.eid)
        extras.putString("pid", notification.pid)
        extras.putString("title", notification.title)
        extras.putString("subtitle", notification.subtitle)
        extras.putInt("sound", 1)
        extras.putInt("vibrate", 1)
        extras.putInt("status", 1)
        extras.putInt("led", 1)
        extras.putStringArray("urls", notification.urls)
        notification.timestamp?.let { extras.putInt("timestamp", it.toInt()) }
        extras.putInt("JOB_KIND", JobKindType.NOTIFICATION.type)
        builder.setExtras(extras)
                .setMinimumLatency(schedule)
                .setOverrideDeadline(schedule + 60_000L)
        var jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        jobScheduler.schedule(builder.build())
    }

    companion object {
        @JvmStatic
        val instance: NotificationScheduler by lazy { NotificationScheduler() }

        @JvmStatic
        fun cancelAll(context: Context) {
            var jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            jobScheduler.cancelAll()
        }

        @JvmStatic
        fun log(message: String) {
            Logger.log(message)
        }
    }
}
