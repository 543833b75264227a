/*
 * Drives push messages through FunctionHost.push under Robolectric and checks where each one ends
 * up: in the shadow notification manager, the vibrator shadow, the event repository, the encrypted
 * preferences or the local broadcast manager. Plain pushes carry eid, pid, title, body and urls
 * fields. The others carry a json_content string built by content, whose notification_type selects
 * the handling. Effects that arrive later are awaited with FunctionHost.settleUntil before the
 * assertions.
 */
package com.prirero.android.functions

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.Vibrator
import com.prirero.android.Launch
import com.prirero.android.R
import com.prirero.android.StoredEvent
import com.prirero.android.appreload.BaseAppReloadReceiver
import kotlinx.coroutines.runBlocking
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVibrator

/** Push messages from the messaging service, with the app started and event demo/p1 active. */
@RunWith(RobolectricTestRunner::class)
class PushMessagingTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Both are getters rather than stored values, so each access reads the application and its
     * posted notifications as they are at that moment.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * The data argument must be a JSON object literal; it is inserted unescaped. The push is
     * addressed to event demo and person p1, the pair StoredEvent activates.
     */
    private fun content(type: String, data: String) =
        mapOf("json_content" to """{"notification_type":"$type","event_id":"demo","person_id":"p1","data":$data}""")

    @Test
    fun plainPushIsShownAndItsTapRunsItsUrlsOnTheOpenEvent() {
        val activity = FunctionHost.start()
        StoredEvent.activate()
        FunctionHost.push(mapOf("eid" to "demo", "pid" to "p1", "title" to "Keynote", "body" to "Hall A", "urls" to "prirero://vibrate"))
        val shown = notifications.single()
        assertEquals("Keynote", shown.extras.getString(Notification.EXTRA_TITLE))

        // The notification's PendingIntent is unwrapped to the Intent it would fire. The urls
        // field arrives there as a one-item notification_urls list.
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(arrayListOf("prirero://vibrate"), tap.getStringArrayListExtra("notification_urls"))
        // The tap goes to the running activity as a new intent rather than a fresh launch, so this
        // covers the event-already-open path.
        FunctionHost.controller.newIntent(tap)
        FunctionHost.settleUntil { shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).milliseconds == 1000L }
        assertEquals(1000L, shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).milliseconds)
        // Because the event is already open, the tap must not send the user to the sync screen.
        assertNotEquals(R.id.fragment_sync, activity.navController.currentDestination?.id)
    }

    @Test
    fun aTapThatStartsTheAppRunsItsUrlsOnceThoughTheScreenTurns() {
        FunctionHost.start()
        StoredEvent.activate()
        FunctionHost.push(mapOf("eid" to "demo", "pid" to "p1", "title" to "Keynote", "body" to "Hall A", "urls" to "prirero://vibrate"))
        val vibrator = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        // A new activity launched from the tapped intent models a cold start from the
        // notification.
        val launch = Launch.activity(shadowOf(notifications.single().contentIntent).savedIntent) // the app was closed
        FunctionHost.settleUntil { vibrator.milliseconds == 1000L }
        assertEquals(1000L, vibrator.milliseconds)
        // Clearing the recorded vibration means only a second run of the URLs after the recreate
        // could bring the reading back to 1000.
        ShadowVibrator.reset()
        launch.recreate() // the user turns the device
        FunctionHost.settleUntil { vibrator.milliseconds == 1000L }
        // The reading is still 0 after the wait, so the recreated activity did not run the URLs
        // again from the same intent.
        assertEquals(0L, vibrator.milliseconds)
    }

    @Test
    fun chatPushForTheConversationHandlerReachesTheActivityWhichShowsIt() {
        FunctionHost.start()
        StoredEvent.activate()
        // This is a display_notification whose handle_message_js_info targets the chat handler.
        // The notification appears only once that route has run, hence the wait.
        FunctionHost.push(content("display_notification", """{"notification_id":"c1","message":{"title":"Ann","body":"Hi"},
            "handle_message_js_info":{"target":"chats/handle-new-message-from-push"}}"""))
        FunctionHost.settleUntil { notifications.isNotEmpty() }
        assertEquals("Ann", notifications.single().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun eventRemovalPushDeletesTheStoredEvent() {
        FunctionHost.start()
        StoredEvent.activate()
        FunctionHost.push(content("event_removal", "{}"))
        // Removal does not finish within push, so the test waits until the repository stops
        // returning demo/p1.
        FunctionHost.settleUntil { ServiceLocator.eventRepository().getEvent("demo", "p1") == null }
        assertNull(ServiceLocator.eventRepository().getEvent("demo", "p1"))
    }

    @Test
    fun liveScriptOfAnInactiveEventIsShownUntilTheEventIsActivated() {
        FunctionHost.start()
        val event = StoredEvent.activate()
        // Clearing the session's active event after storing it makes the live_app_script push
        // arrive for an inactive event. Such a push shows its non_active_event_message as a
        // notification.
        ServiceLocator.eventSession().activeEvent = null
        FunctionHost.push(content("live_app_script", """{"non_active_event_message":{"title":"Poll open","body":"Vote now"},
            "app_script_info":{"target":"polls/open"}}"""))
        FunctionHost.settleUntil { notifications.isNotEmpty() }
        assertEquals("Poll open", notifications.single().extras.getString(Notification.EXTRA_TITLE))

        // Activating the event through the repository is expected to cancel that notification and
        // to drop the pending script stored under the event's appEIDPID key.
        runBlocking { ServiceLocator.eventRepository().activateEvent(event) }
        FunctionHost.settle()
        assertTrue(notifications.isEmpty())
        assertNull(ServiceLocator.sharedPreferences("legal_encrypted_shared_prefs").getString(event.appEIDPID, null))
    }

    @Test
    fun inAppPushIsBroadcastToTheScreens() {
        FunctionHost.start()
        val received = mutableListOf<Intent>()
        // The receiver is registered for ACTION_IN_APP_NOTIFICATION only, so no other local
        // broadcast is counted.
        ServiceLocator.localBroadcastManager().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received.add(intent) }
        }, IntentFilter(BaseAppReloadReceiver.ACTION_IN_APP_NOTIFICATION))
        FunctionHost.push(content("in_app_notification", """{"notification_name":"reload","notification_data":{"list":"agenda"}}"""))
        // This is checked right after push with no settle, so the broadcast must be sent
        // synchronously. An in-app notification posts nothing to the tray.
        assertEquals(1, received.size)
        assertTrue(notifications.isEmpty())
    }
}
