/*
 * Registers a BufferedReloadReceiver on the app's local broadcast manager and opens in-app
 * notifications built from JSON. It checks that the receiver gets their data grouped by
 * notification name only after the main looper's clock moves on five seconds. The second round
 * shows that two pushes within one window arrive together as a single delivery.
 */
package com.prirero.android.functions

import android.content.IntentFilter
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.services.gcm.content.InAppNotificationContent
import com.prirero.android.services.gcm.content.NotificationContent
import com.prirero.android.utils.ObjectMapperFactory
import common.BufferedReloadReceiver
import java.time.Duration
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import o.InAppNotificationOpener
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class InAppNotificationTest {
    /**
     * Each entry is one delivery, mapping a notification name to the data items of every push
     * under that name.
     */
    private val received = mutableListOf<Map<String, List<Map<String, Any>>>>()
    private val receiver = object : BufferedReloadReceiver() {
        override fun onNotificationData(noticeDataMap: Map<String, ArrayList<HashMap<String, Any>>>) {
            // The map is copied so that each recorded delivery keeps its contents as received.
            received.add(HashMap(noticeDataMap))
        }
        // Document changes and plain notifies are outside this test, so these callbacks are empty.
        override fun onDocumentChanged(documentChanges: List<HashMap<String, Any>>) {}
        override fun onNotify() {}
    }

    private fun push(name: String, page: Int) {
        val json = """{"notification_type":"in_app_notification","data":{"notification_name":"$name","notification_data":{"page":$page}}}"""
        // notification_type makes the app's mapper produce an InAppNotificationContent; any other
        // subtype would fail the cast.
        InAppNotificationOpener(ObjectMapperFactory.getMapper().readValue(json, NotificationContent::class.java) as InAppNotificationContent).open()
    }

    @Test
    fun openedInAppPushesReachReceiversAndAreBufferedWithinFiveSeconds() {
        ServiceLocator.localBroadcastManager().registerReceiver(receiver, IntentFilter(BaseAppReloadReceiver.ACTION_IN_APP_NOTIFICATION))
        push("reload", 1)
        // Moving the looper clock on five seconds releases the buffered push.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(listOf(mapOf("reload" to listOf(mapOf("page" to 1)))), received)

        push("reload", 2)
        push("reload", 3)
        // Draining without moving the clock runs only tasks already due, so pages 2 and 3 are
        // still buffered and the count stays at 1.
        ShadowLooper.idleMainLooper()
        assertEquals(1, received.size)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        // Both pushes arrive under the one name, in the order they were opened.
        assertEquals(mapOf("reload" to listOf(mapOf("page" to 2), mapOf("page" to 3))), received[1])
    }
}
