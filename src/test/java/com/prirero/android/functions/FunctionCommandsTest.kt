package com.prirero.android.functions

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Vibrator
import android.provider.ContactsContract
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.eventlist.EventListFragment
import android.os.Build
import android.provider.CalendarContract
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.prirero.android.FunctionBroadcast
import com.prirero.android.Launch
import com.prirero.android.PrireRoActivity
import com.prirero.android.R
import com.prirero.android.StoredEvent
import com.prirero.android.fragments.WebViewNavFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.lock.app.set.SetLockFragment
import com.fasterxml.jackson.databind.ObjectMapper
import java.net.URLEncoder
import java.util.Locale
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
    fun alertShowsItsMessage() {
        val activity = FunctionHost.start()
        FunctionHost.run(activity, """prirero://alert?{"title":"Hello","message":"See you at the booth"}""")
        // The dialog is attached to the child fragment manager of the screen on top, not to the
        // activity's, so it is looked up through FunctionHost.top by its tag.
        val alert = FunctionHost.top(activity).childFragmentManager.findFragmentByTag("alert_dialog") as DialogFragment
        assertEquals("See you at the booth", alert.requireDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun theSecondButtonOfATwoButtonAlertRunsItsTarget() {
        val activity = FunctionHost.start()
        // The first button has no target and the second targets vibrate; the test then clicks the
        // neutral button, which is where this alert places the second of two buttons.
        FunctionHost.run(activity, """prirero://alert?{"title":"Hello","message":"Buzz?","buttons":[{"title":"Later"},{"title":"Buzz","target":"prirero://vibrate"}]}""")
        val alert = FunctionHost.top(activity).childFragmentManager.findFragmentByTag("alert_dialog") as DialogFragment
        (alert.requireDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        // The click's effect is posted, so the looper is drained before the vibrator is read.
        FunctionHost.settle()
        val vibrator = RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // 1000 ms is the vibrate command's duration; other tests use the same value to see that a
        // target ran.
        assertEquals(1000L, shadowOf(vibrator).milliseconds)
    }

    @Test
    fun onAFreshInstallTheSetLockScreenShowsAndAnAlertWaitsForTheFirstCode() {
        // With setFirstCode = false no app-lock code is set, so the launch shows SetLockFragment,
        // and the test waits until that screen is in place.
        val activity = FunctionHost.start(setFirstCode = false)
        FunctionHost.settleUntil { activity.supportFragmentManager.findFragmentByTag("app_lock_fragment") is SetLockFragment }
        // The broadcast is sent directly while the lock screen is on top, instead of through
        // FunctionHost.run.
        FunctionBroadcast.send("alert", mapOf("title" to "Hello", "message" to "See you at the booth"))
        FunctionHost.settle()
        // No dialog exists yet, so the alert is held back while the first code is missing.
        assertNull(FunctionHost.top(activity).childFragmentManager.findFragmentByTag("alert_dialog"))
        // Once the first code is set, the held alert appears without being sent again.
        Launch.firstCode(activity)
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
        // An unknown command must start no activity and leave the very same screen instance on top
        // (=== compares identity).
        FunctionHost.run(activity, "prirero://nosuchcommand")
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(FunctionHost.top(activity) === before)

        // Robolectric's package manager resolves nothing on its own, so a browser activity is
        // registered for https VIEW intents to give the intent somewhere to go.
        val view = IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https"); addCategory(Intent.CATEGORY_DEFAULT) }
        shadowOf(activity.packageManager).addActivityIfNotPresent(ComponentName("org.example.browser", "Browser"))
        shadowOf(activity.packageManager).addIntentFilterForActivity(ComponentName("org.example.browser", "Browser"), view)
        FunctionHost.run(activity, "https://example.org/programme")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://example.org/programme"), started.data)
    }

    @Test
    fun addressBookOpensTheContactInsertForm() {
        val activity = FunctionHost.start()
        // fname and lname are joined with one space into the NAME extra ("Ann" + "Lee" gives "Ann
        // Lee").
        FunctionHost.run(activity, """prirero://nativeaddressbook?{"fname":"Ann","lname":"Lee","email":"ann@example.org"}""")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ContactsContract.Intents.Insert.ACTION, started.action)
        assertEquals("Ann Lee", started.getStringExtra(ContactsContract.Intents.Insert.NAME))
        assertEquals("ann@example.org", started.getStringExtra(ContactsContract.Intents.Insert.EMAIL))
    }

    @Test
    fun calendarOpensTheEventInsertFormOfTheCalendarApp() {
        val activity = FunctionHost.start()
        val insert = IntentFilter(Intent.ACTION_INSERT).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("content"); addDataAuthority("com.android.calendar", null) }
        shadowOf(activity.packageManager).addActivityIfNotPresent(ComponentName("org.example.calendar", "Calendar"))
        shadowOf(activity.packageManager).addIntentFilterForActivity(ComponentName("org.example.calendar", "Calendar"), insert)
        // start_date and end_date are given in seconds.
        FunctionHost.run(activity, """prirero://nativecalendar?{"title":"Keynote","location":"Hall A","start_date":1797408000,"end_date":1797411600}""")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CalendarContract.Events.CONTENT_URI, started.data)
        assertEquals("Keynote", started.getStringExtra(CalendarContract.Events.TITLE))
        // 1797408000 seconds times 1000 gives the 1797408000000 milliseconds expected in the
        // begin-time extra.
        assertEquals(1797408000000L, started.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
    }

    /** A web page of the event's node opened on the activity. */
    private fun aWebPage(activity: PrireRoActivity): WebView {
        val page = """{"_id":"web","type":"webview_nav","title":"Info","url":"${StubServer.shared().nodeUrl()}/info","request_headers":{}}"""
        // Unlike the other commands, this screen's JSON is URL-encoded before it is appended,
        // because it holds a full URL of its own.
        FunctionHost.run(activity, "prirero://opennav?" + URLEncoder.encode(page, "UTF-8"))
        // getWebView is nullable, and !! fails the test if the screen has no web view yet.
        return (FunctionHost.top(activity) as WebViewNavFragment).getWebView()!!
    }

    /** [link] tapped in a web page (as the page's web client gets it). */
    private fun tapInAWebPage(activity: PrireRoActivity, link: String, view: WebView = aWebPage(activity)): WebView {
        // A fake main-frame GET with a user gesture and no headers, the way the web client sees a
        // tapped link.
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        // shouldOverrideUrlLoading returns true when the app's client takes the prirero link
        // itself instead of letting the WebView load it.
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, request))
        FunctionHost.settle()
        return view
    }

    @Test
    fun nativeCallFromAWebPageAnswersItsCallback() {
        val activity = FunctionHost.start()
        // The callback name becomes the JavaScript function that is loaded, with the answer as a
        // single-quoted string argument.
        val view = tapInAWebPage(activity, """prirero://nativecall?{"name":"osVersion","callback":"onOsVersion"}""")
        assertEquals("javascript:onOsVersion('${Build.VERSION.SDK_INT}')", shadowOf(view).lastLoadedUrl)
        // Passing the same view makes the second answer replace lastLoadedUrl on the page opened
        // above.
        tapInAWebPage(activity, """prirero://nativecall?{"name":"platform","callback":"onPlatform"}""", view)
        assertEquals("javascript:onPlatform('android')", shadowOf(view).lastLoadedUrl)

        // the app's manifest: its keys, with this device's and this app's values
        tapInAWebPage(activity, """prirero://nativecall?{"name":"app_manifest"}""", view)
        // Without a callback, the answer is wrapped as javascript:app_manifest(...). Stripping the
        // prefix and the closing parenthesis leaves the JSON object to parse.
        val answer = shadowOf(view).lastLoadedUrl.removePrefix("javascript:app_manifest(").removeSuffix(")")
        val manifest = ObjectMapper().readValue(answer, Map::class.java)
        // Comparing key sets fails on any missing or extra key, not only on wrong values.
        assertEquals(setOf("platform", "version", "bundle_id", "system_lang", "system_locale", "device", "branding", "scheme",
            "device_type", "device_id", "device_serial", "os_version", "ip_address"), manifest.keys)
        assertEquals("android", manifest["platform"])
        assertEquals(activity.packageName, manifest["bundle_id"])
        // system_lang holds only the language code (for example "en"), while system_locale holds
        // Locale.toString (for example "en_US").
        assertEquals(Locale.getDefault().language, manifest["system_lang"])
        assertEquals(Locale.getDefault().toString(), manifest["system_locale"])
        assertEquals(activity.getString(R.string.branding), manifest["branding"])
        assertEquals(activity.getString(R.string.app_scheme), manifest["scheme"])
        assertEquals(Build.VERSION.RELEASE, manifest["os_version"])
        assertEquals(Build.SERIAL, manifest["device_serial"])
    }

    @Test
    fun evalFromAWebPageRunsItsScriptInThePage() {
        val activity = FunctionHost.start()
        val view = tapInAWebPage(activity, """prirero://eval?{"js":"showBadge(2)"}""")
        assertEquals("javascript:showBadge(2)", shadowOf(view).lastLoadedUrl)
    }

    @Test
    fun saveAttachWithoutEventsFailsQuietly() {
        val activity = FunctionHost.start()
        val before = FunctionHost.top(activity)
        // No event has been activated in this test, so the attachment has no event to be saved
        // under.
        FunctionHost.run(activity, """prirero://saveattach?{"url":"${StubServer.shared().nodeUrl()}/api/v1/eid/demo/badge"}""")
        FunctionHost.settle()
        // Failing quietly means no error screen: the same screen instance is still on top.
        assertTrue(FunctionHost.top(activity) === before)
    }

    @Test
    fun activateEventOpensTheSyncScreenWithTheCode() {
        val activity = FunctionHost.start()
        // An actcode is passed straight through as the sync screen's ARG_ACT_CODE argument with no
        // lookup, so a single settle is enough.
        FunctionHost.run(activity, """prirero://activateevent?{"actcode":"DEMO2026"}""")
        assertEquals(R.id.fragment_sync, activity.navController.currentDestination!!.id)
        assertEquals("DEMO2026", activity.navController.currentBackStackEntry!!.arguments!!.getString(SyncFragment.ARG_ACT_CODE))
    }

    @Test
    fun activateEventOfAnEventAndPersonOpensTheSyncScreenWithTheirInvitationsCode() {
        val activity = FunctionHost.start()
        StoredEvent.activate() // the stored e-mail account invited to demo as p1
        // With eid and pid instead of a code, the app has to find the matching invitation's code,
        // and the test waits for that work to reach the sync screen.
        FunctionHost.run(activity, """prirero://activateevent?{"eid":"demo","pid":"p1"}""")
        FunctionHost.settleUntil { activity.navController.currentDestination!!.id == R.id.fragment_sync }
        assertEquals(R.id.fragment_sync, activity.navController.currentDestination!!.id)
        assertEquals("DEMO2026", activity.navController.currentBackStackEntry!!.arguments!!.getString(SyncFragment.ARG_ACT_CODE))
    }

    @Test
    fun closeFullScreenNavClosesTheScreenOnTopAndRunsItsSuccessEvents() {
        val activity = FunctionHost.start()
        // The event list is opened first so that there is a screen above the start screen to
        // close.
        FunctionHost.run(activity, "prirero://openeventslist")
        FunctionHost.run(activity, """prirero://closefullscreennav?{"on":[{"type":"success","target":"prirero://vibrate"}]}""")
        assertTrue(FunctionHost.top(activity) !is EventListFragment)
        val vibrator = RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        assertEquals(1000L, shadowOf(vibrator).milliseconds)
    }

    @Test
    fun shareExternalOfAnImageShowsTheChooser() {
        val activity = FunctionHost.start()
        // Sets an active event before the share is run.
        StoredEvent.activate()
        // The image URL points at a file the stub server serves.
        val image = StubServer.shared().baseUrl() + "files/badge.png"
        FunctionHost.run(activity, """prirero://shareexternal?{"params":{"title":"My badge","data":[{"type":"image","mime_type":"image/png","content":"$image","filename":"badge.png"}]}}""")
        // The image is fetched off the main thread. peekNextStartedActivity does not consume the
        // intent, so nextStartedActivity below still returns it.
        FunctionHost.settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual SEND intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/png", send.type)
        assertEquals(Intent.ACTION_SEND, send.action)
        // The downloaded image is shared through a content URI rather than a file path.
        assertEquals("content", send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.scheme)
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
        // Only the success event should run: the vibration shows it did, and an empty
        // started-activity queue shows that the fail target (the address book form) did not.
        FunctionHost.run(activity, """prirero://closeLastNav?{"on":[{"type":"success","target":"prirero://vibrate"},{"type":"fail","target":"prirero://nativeaddressbook"}]}""")
        val vibrator = RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        assertEquals(1000L, shadowOf(vibrator).milliseconds)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun openExternalUriOpensTheUriInABrowserTab() {
        val activity = FunctionHost.start()
        // The command only has to produce a VIEW intent for the URI; no browser is registered
        // here.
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
        // The platform's requestPermissions starts an activity with this action, which the shadow
        // records as a started activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.action)
        assertTrue(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!.contains("android.permission.ACTIVITY_RECOGNITION"))
    }

    @Test
    fun postNotificationBroadcastsTheInAppNotification() {
        val activity = FunctionHost.start()
        val received = mutableListOf<Intent>()
        // The receiver is registered before the command runs, and single() below fails unless
        // exactly one broadcast arrived.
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
        // The body is a JSON string nested inside the command's JSON, hence the escaped quotes.
        FunctionHost.run(activity, """prirero://httpreq?{"method":"POST","url":"$url","body":"{\"rating\":5}"}""")
        var stored = StubServer.shared().stored("demo", "doc:feedback")
        // The POST completes off the main thread, so this polls up to 50 times with a 50 ms sleep
        // and one settle round each, until the stub server holds a feedback document.
        repeat(50) { if (stored.isEmpty()) { Thread.sleep(50); FunctionHost.settle(1); stored = StubServer.shared().stored("demo", "doc:feedback") } }
        // last() takes the newest document, and rating must be the number 5, which shows the body
        // was stored as JSON and not as text.
        assertEquals(5, stored.last()["rating"])
    }

    @Test
    fun httpReqPutsItsBodyToTheNode() {
        val activity = FunctionHost.start()
        val url = StubServer.shared().nodeUrl() + "/api/v1/eid/demo/badge"
        FunctionHost.run(activity, """prirero://httpreq?{"method":"PUT","url":"$url","body":"{\"printed\":true}"}""")
        // Same as the POST test, waiting through settleUntil until a badge document is stored.
        FunctionHost.settleUntil { StubServer.shared().stored("demo", "doc:badge").isNotEmpty() }
        assertEquals(true, StubServer.shared().stored("demo", "doc:badge").last()["printed"])
    }
}
