package com.prirero.android.functions

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Vibrator
import android.provider.ContactsContract
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.models.block.executeBlockActions
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The `prirero://` commands, each run from the launcher activity through its execute-function broadcast. */
@RunWith(RobolectricTestRunner::class)
class FunctionCommandsTest {

    @Test
    fun appScriptAnswerAlertShowsItsMessage() {
        val activity = FunctionHost.start()
        val event = hashMapOf<String, Any?>("method" to "alert", "params" to hashMapOf("title" to "Hello", "message" to "See you at the booth"))
        ServiceLocator.appScriptsExecutor().handleEvents(mapOf("events" to listOf(event)))
        FunctionHost.settle()
        val alert = FunctionHost.top(activity).childFragmentManager.findFragmentByTag("alert_dialog") as DialogFragment
        assertEquals("See you at the booth", alert.requireDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun vibrateVibratesForOneSecond() {
        val activity = FunctionHost.start()
        FunctionHost.run(activity, "prirero://vibrate")
        val vibrator = RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        assertEquals(1000L, shadowOf(vibrator).milliseconds)
    }

    @Test
    fun unknownCommandDoesNothingAndOtherSchemesOpenTheSystemApp() {
        val activity = FunctionHost.start()
        val before = FunctionHost.top(activity)
        FunctionHost.run(activity, "prirero://nosuchcommand")
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(FunctionHost.top(activity) === before)

        val view = IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https"); addCategory(Intent.CATEGORY_DEFAULT) }
        shadowOf(activity.packageManager).addActivityIfNotPresent(ComponentName("org.example.browser", "Browser"))
        shadowOf(activity.packageManager).addIntentFilterForActivity(ComponentName("org.example.browser", "Browser"), view)
        FunctionHost.run(activity, "https://example.org/programme")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://example.org/programme"), started.data)
    }

    @Test
    fun blockTapOnAddressBookOpensTheContactInsertForm() {
        val activity = FunctionHost.start()
        executeBlockActions(listOf("""prirero://nativeaddressbook?{"fname":"Ann","lname":"Lee","email":"ann@example.org"}"""))
        FunctionHost.settle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ContactsContract.Intents.Insert.ACTION, started.action)
        assertEquals("Ann Lee", started.getStringExtra(ContactsContract.Intents.Insert.NAME))
        assertEquals("ann@example.org", started.getStringExtra(ContactsContract.Intents.Insert.EMAIL))
    }

    @Test
    fun openEventsListShowsTheEventList() {
        val activity = FunctionHost.start()
        FunctionHost.run(activity, "prirero://openeventslist")
        assertTrue(FunctionHost.top(activity) is EventListFragment)
    }

    @Test
    fun closeLastNavRunsItsSuccessEvents() {
        val activity = FunctionHost.start()
        FunctionHost.run(activity, "prirero://openeventslist")
        FunctionHost.run(activity, """prirero://closeLastNav?{"on":[{"type":"success","target":"prirero://vibrate"},{"type":"fail","target":"prirero://nativeaddressbook"}]}""")
        val vibrator = RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        assertEquals(1000L, shadowOf(vibrator).milliseconds)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun openExternalUriOpensTheUriInABrowserTab() {
        val activity = FunctionHost.start()
        FunctionHost.run(activity, """prirero://openexternaluri?{"uri":"https://example.org/venue"}""")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://example.org/venue"), started.data)
    }

    @Test
    fun stepsAsksForActivityRecognitionFirst() {
        val activity = FunctionHost.start()
        FunctionHost.run(activity, "prirero://steps")
        val request = shadowOf(activity).nextStartedActivity
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.action)
        assertTrue(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!.contains("android.permission.ACTIVITY_RECOGNITION"))
    }

    @Test
    fun postNotificationBroadcastsTheInAppNotification() {
        val activity = FunctionHost.start()
        val received = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received.add(intent) }
        }, IntentFilter(BaseAppReloadReceiver.ACTION_IN_APP_NOTIFICATION))
        FunctionHost.run(activity, """prirero://postnotification?{"name":"session_reminder","data":{"room":"Hall A"}}""")
        assertEquals("session_reminder", received.single().getStringExtra(BaseAppReloadReceiver.EXTRA_NOTIFICATION_NAME))
    }

    @Test
    fun httpReqPostsItsBodyToTheNode() {
        val activity = FunctionHost.start()
        val url = StubServer.shared().nodeUrl() + "/api/v1/eid/demo/feedback"
        FunctionHost.run(activity, """prirero://httpreq?{"method":"POST","url":"$url","body":"{\"rating\":5}"}""")
        var stored = StubServer.shared().stored("demo", "doc:feedback")
        repeat(50) { if (stored.isEmpty()) { Thread.sleep(50); FunctionHost.settle(1); stored = StubServer.shared().stored("demo", "doc:feedback") } }
        assertEquals(5, stored.last()["rating"])
    }
}
