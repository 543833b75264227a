/*
 * Runs scheduled jobs, but acts only when the JOB_KIND extra maps to NOTIFICATION. It reads
 * notification fields from the job parameters and drops jobs with no status or a cancelled status.
 * With no alert and the app visible, it passes the URLs to NotificationUrlHandler; otherwise it
 * builds a notification with optional sound, vibration and light. Every path returns false.
 */
package com.prirero.android.services.job

import android.app.Notification
import android.app.job.JobParameters
import android.app.job.JobService
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.models.TargetEventInfo
import o.App as AppBootstrap
import o.AppVisibility
import common.Logger
import shared.NotificationJobParams
import shared.NotificationUrlHandler

open class PrireRoJobService : JobService() {

    /**
     * Runs in the constructor, so app bootstrap finishes before any job callback.
     */
    init {
        AppBootstrap.instance.ensureStarted()
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        if (params == null) throw RuntimeException("JobParameters are NULL!")

        val jobParams = params ?: throw RuntimeException("JobParameters are NULL!")

        // Codes that fromCode maps to any other kind fall to the else branch and are ignored.
        when (JobKindType.fromCode(jobParams.extras.getInt("JOB_KIND"))) {
            JobKindType.NOTIFICATION -> {
                Logger.logEntry()
                val notParams = NotificationJobParams(jobParams)

                val status = notParams.status
                // The case-insensitive match rejects "Cancelled" and "CANCELLED" too.
                if (status == null || status.equals("cancelled", ignoreCase = true)) {
                    Logger.log("Notification params are not valid!")
                    return false
                }

                val urls: List<String>? = notParams.urls.asList()
                val notification: Notification? =
                    if (notParams.alert == null && AppVisibility.isAppVisible()) {
                        NotificationUrlHandler.handleUrls(urls)
                        null
                    } else {
                        val info = TargetEventInfo(notParams.eventId, notParams.personId)
                        val title = notParams.title
                        val message = notParams.message
                        // URLs and IDs go into the extras only when urls is non-null; otherwise
                        // the builder gets null extras.
                        val extras: Bundle? = if (urls != null) {
                            Bundle().apply {
                                putStringArrayList("notification_urls", ArrayList(urls))
                                putString("event_id", info.eventId)
                                putString("person_id", info.personId)
                            }
                        } else {
                            null
                        }
                        val builder = NotificationHelper.createBuilder(
                            NotificationHelper.Priority.DEFAULT,
                            title,
                            message,
                            extras
                        )
                        val defaultUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                        // Only whether each flag is present matters, not its value.
                        if (notParams.sound != null) {
                            builder.setSound(defaultUri)
                        }
                        if (notParams.vibrate != null) {
                            builder.setVibrate(longArrayOf(200L, 200L, 200L, 200L))
                        }
                        if (notParams.light != null) {
                            builder.setLights(Color.parseColor("#FFFFFF"), 200, 200)
                        }
                        builder.build()
                    }

                NotificationHelper.notify(null, notification)
            }
            else -> Unit
        }

        // Returning false means no work is left running once this method returns.
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean = false
}
