/*
 * Builds JobParameters by reflection with the extras of a notification job, starts
 * PrireRoJobService with them and checks both outcomes. With the activity paused, the job posts
 * one notification whose tap intent opens PrireRoActivity with the job's URLs. With the activity
 * on screen, it runs the URLs at once and posts nothing.
 */
package com.prirero.android.functions

import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobParameters
import android.content.Context
import android.os.PersistableBundle
import android.os.Vibrator
import com.prirero.android.PrireRoActivity
import com.prirero.android.services.job.JobKindType
import com.prirero.android.services.job.PrireRoJobService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A scheduled notification's job, as app.NotificationScheduler schedules it, run by the job service. */
@RunWith(RobolectricTestRunner::class)
class NotificationJobTest {

    /**
     * The JOB_KIND extra carries JobKindType.NOTIFICATION's code; the other extras are the
     * notification's own fields.
     */
    private fun job(urls: Array<String>): JobParameters {
        val extras = PersistableBundle().apply {
            putString("eid", "demo"); putString("pid", "p1")
            putString("title", "Keynote"); putString("subtitle", "Starts in Hall A in 10 minutes")
            putInt("sound", 1); putInt("vibrate", 1); putInt("status", 1); putInt("led", 1)
            putStringArray("urls", urls); putInt("JOB_KIND", JobKindType.NOTIFICATION.code)
        }
        // The system builds JobParameters (hidden constructor): the widest one, extras in place.
        val constructor = JobParameters::class.java.declaredConstructors.maxBy { it.parameterCount }
        // The constructor is not public, so it has to be made accessible before newInstance.
        constructor.isAccessible = true
        // Each parameter gets a value by its type: the extras bundle, 1 for ints, false for
        // booleans, 0L for longs and null for any other object.
        val args = constructor.parameterTypes.map {
            when (it) {
                PersistableBundle::class.java -> extras
                Int::class.javaPrimitiveType -> 1
                Boolean::class.javaPrimitiveType -> false
                Long::class.javaPrimitiveType -> 0L
                else -> null
            }
        }
        return constructor.newInstance(*args.toTypedArray()) as JobParameters
    }

    private fun runJob(urls: Array<String>) {
        // The service is built through Robolectric so that its onCreate runs before onStartJob.
        val service = Robolectric.buildService(PrireRoJobService::class.java).create().get()
        service.onStartJob(job(urls))
        FunctionHost.settle()
    }

    @Test
    fun inTheBackgroundTheJobPostsTheNotificationThatOpensTheApp() {
        FunctionHost.start()
        // Pausing the activity puts the app in the background for this test.
        FunctionHost.controller.pause()
        runJob(arrayOf("prirero://vibrate"))
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Keynote", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Starts in Hall A in 10 minutes", notification.extras.getString(Notification.EXTRA_TEXT))
        // savedIntent is the intent held inside the notification's PendingIntent, which is what a
        // tap would start.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(PrireRoActivity::class.java.name, tap.component!!.className)
        // The URL array from the job extras arrives as the notification_urls array list.
        assertEquals(arrayListOf("prirero://vibrate"), tap.getStringArrayListExtra("notification_urls"))
    }

    @Test
    fun withTheAppOnScreenTheJobRunsItsUrls() {
        FunctionHost.start()
        runJob(arrayOf("prirero://vibrate"))
        val vibrator = RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // The vibration shows that the job ran its URL directly.
        assertEquals(1000L, shadowOf(vibrator).milliseconds)
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // With the app on screen, no notification is posted.
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
