/*
 * Exercises the event list reached from a started app against the StubServer, using the app's own
 * event repository, which all tests share. The helpers activate an extra event directly on the
 * node, sign an invitee in by e-mail and PIN to get an invitation token, and post to the account
 * server. The @Before and @After hook empties events and accounts, so each test seeds its own
 * state through StoredEvent and the repository. Each then starts the app with LockStart and waits
 * for the first sync before sending logout or openeventslist through FunctionBroadcast. Assertions
 * read the navigation destination, the list rows, the server's answers and the stored rows.
 */
package com.prirero.android.eventlist

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.prirero.android.Launch
import o.ApiEndpoints
import o.App
import org.robolectric.shadows.ShadowLooper
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.FunctionBroadcast
import com.prirero.android.PrireRoActivity
import com.prirero.android.StoredEvent
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.view.EventListFilterLayout
import com.prirero.android.eventlist.view.EventListFilterLayout.FilterType
import com.prirero.android.lock.LockStart.settle
import com.prirero.android.lock.LockStart.start
import com.prirero.android.lock.LockStart.synced
import com.roche.mytrialconnect.R
import com.prirero.android.domain.db.dto.DBAccount
import kotlinx.coroutines.runBlocking
import o.ServiceLocator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import o.ActiveEventTracker
import org.joda.time.DateTimeUtils
import org.joda.time.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The openeventslist function (the open event once, the other stored one and another invitee's invitation, a time filter, a tap syncs it); logout; a cold start with no event open. */
@RunWith(RobolectricTestRunner::class)
class EventListFromStartTest {
    /** Activates the demo event on the stand-in node for a new person and stores it. */
    private fun activated(): PrireRoEvent {
        // The activation code goes straight to the node's activate endpoint; the node's eid and
        // pid become the returned event, which is not saved here.
        val node = StubServer.shared().nodeUrl()
        val request = Request.Builder().url("$node/api/v1/eid/demo/activate")
            .post("""{"code":"DEMO2026"}""".toRequestBody("application/json".toMediaType())).build()
        // execute() blocks; body!! fails the test if the node returns no body.
        val answer = ObjectMapper().readTree(OkHttpClient().newCall(request).execute().body!!.string())
        return PrireRoEvent(answer["eid"].asText(), answer["pid"].asText(), listOf("en")).apply { nodeUrl = node; actCode = "DEMO2026" }
    }

    /**
     * A getter, so each use reads the repository the ServiceLocator holds at that moment.
     */
    private val dao get() = ServiceLocator.eventRepository().database.eventDao()

    /** The store is shared by the tests of one run: the logout tests find and leave none of their events or accounts. */
    @Before @After
    fun emptyStore() = runBlocking(Dispatchers.IO) {
        // Runs on the IO dispatcher because Room rejects queries on the main thread.
        dao.fetchAllEvents().forEach { ServiceLocator.eventRepository().deleteEvent(it) }
        // first() takes the accounts flow's current list once.
        dao.observeAccounts().first().forEach { ServiceLocator.eventRepository().deleteAccount(it) }
    }

    /**
     * When a token is given it is sent as a Bearer Authorization header; the response is returned
     * as is, for callers to read its code or body.
     */
    private fun post(path: String, body: String, token: String? = null) = OkHttpClient().newCall(Request.Builder()
        .url(StubServer.shared().baseUrl() + path).apply { if (token != null) header("Authorization", "Bearer $token") }
        .post(body.toRequestBody("application/json".toMediaType())).build()).execute()

    /** The demo event's invitee signed in on the stand-in as the e-mail page does (PIN mailed, then checked): its token. */
    private fun inviteeToken(email: String): String {
        // First step: the e-mail yields a pending token, and the server records a PIN for it.
        val pending = ObjectMapper().readTree(post("activation/email", """{"email":"$email"}""").body!!.string())["token"].asText()
        // The PIN is read back from the server rather than from a mailbox.
        val code = StubServer.shared().lastPin(email)
        // Second step: the pending token and the PIN are exchanged for the invitation token.
        return ObjectMapper().readTree(post("tokens/invitations/validate", """{"token":"$pending","code":"$code"}""").body!!.string())["token"].asText()
    }

    @Test
    fun logoutRevokesTheEventsInvitationTokensAndShowsTheEventList() {
        val event = StoredEvent.activate()
        val token = inviteeToken("visitor@example.org")
        var stored = false
        // The tracker stores the account with its token; the callback marks completion, which the
        // next line awaits.
        ActiveEventTracker(ServiceLocator.eventRepository()).createAccount("visitor@example.org", token) { stored = true }
        settle { stored }
        val activity = start()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Waits for the start's sync, so logout acts on a synced event.
        synced(activity)
        FunctionBroadcast.send("logout", emptyMap())
        settle { host.navController.currentDestination?.id == R.id.fragment_event_list }
        // A 401 for the old token shows that logout revoked it on the server.
        assertEquals(401, post("tokens/invitations", "{}", token).code)
        assertTrue(runBlocking(Dispatchers.IO) { dao.observeAccounts().first() }.isEmpty())
        // The event itself stays stored, now no longer active.
        assertEquals(listOf(event.appEIDPID to false), runBlocking(Dispatchers.IO) { dao.fetchAllEvents() }.map { it.appEIDPID to it.isActiveEvent })
    }

    @Test
    fun aColdStartWithStoredEventsAndNoneOpenShowsTheEventListWhoseBackLeavesTheApp() {
        StoredEvent.activate()
        val first = start()
        synced(first)
        FunctionBroadcast.send("logout", emptyMap()) // no account holds the event's invitation: the event is closed, the event list shown
        // The active flag must be cleared in the database before the second start reads it.
        settle { runBlocking(Dispatchers.IO) { dao.getActiveEvent() } == null }
        settle { first.navController.currentDestination?.id == R.id.fragment_event_list }

        // A second start on the same store now finds no active event.
        val activity = start()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Waits for the list's view as well, so the back press reaches it.
        settle { host.navController.currentDestination?.id == R.id.fragment_event_list && host.childFragmentManager.primaryNavigationFragment?.view != null }
        activity.onBackPressedDispatcher.onBackPressed()
        // Back from the list finishes the activity rather than reopening an event.
        settle { activity.isFinishing }
        assertNull(runBlocking(Dispatchers.IO) { dao.getActiveEvent() })
    }

    @Test
    fun anInvitationsErrorClosedIsNotShownAgainWhenTheDeviceTurns() {
        StoredEvent.activate()
        val activity = start()
        synced(activity)
        // the account server is out of reach: the visitor's invitations fail
        PreferenceManager.getDefaultSharedPreferences(App.context).edit().putString(ApiEndpoints.BASE_URL_KEY, "http://127.0.0.1:1/").commit()
        // With the base URL pointing at port 1 on loopback, opening the list makes its invitations
        // request fail.
        FunctionBroadcast.send("openeventslist", emptyMap())
        // Looks for the error dialog by tag in the child manager of the screen shown, only once
        // that screen has a view; otherwise null.
        val error = { screen: PrireRoActivity -> (screen.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment?.takeIf { it.view != null }?.childFragmentManager?.findFragmentByTag("back_end_error_dialog") as DialogFragment? }
        settle { error(activity)?.dialog?.isShowing == true }
        (error(activity)!!.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the dialog removes its fragment.
        settle { error(activity) == null }

        // The turned activity must come back to the event list.
        val turned = Launch.running!!.recreate().get() // the user turns the device
        settle { turned.navController.currentDestination?.id == R.id.fragment_event_list }
        // About 400 ms of idling gives a restored dialog time to reappear before the test asserts
        // that it did not.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertNull(error(turned))
    }

    @Test
    fun theOpenEventIsListedOnceTheOthersFilteredAndATapSyncsIt() {
        // The extra event is saved inactive, together with the guest's account, before the open
        // event is activated.
        val other = activated()
        runBlocking {
            ServiceLocator.eventRepository().saveEvent(other)
            // another invitee of the demo event: their invitation is not stored
            ServiceLocator.eventRepository().saveAccount(DBAccount("guest@example.org", DBAccount.Type.Email))
        }
        StoredEvent.activate() // the open event: the visitor's invitation
        val activity = start()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        synced(activity) // the start syncs the open event
        FunctionBroadcast.send("openeventslist", emptyMap())
        val list = { host.childFragmentManager.primaryNavigationFragment?.view?.findViewById<RecyclerView>(R.id.recycler_view) }
        // Waits until the recycler has bound at least one row.
        settle { (list()?.childCount ?: 0) > 0 }
        val view = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        // The open event's title is shown in the list's own header.
        assertEquals("demo", view.findViewById<TextView>(R.id.currentEventTitle).text.toString())
        // Rows are read from the recycler's children, so only bound rows are seen; the last one is
        // the stored event.
        val row = list()!!.getChildAt(list()!!.childCount - 1)
        assertEquals("demo", row.findViewById<TextView>(R.id.title).text.toString())
        assertNotNull(row.findViewById<ImageView>(R.id.eventIcon).drawable) // the node serves no image: the placeholder
        // the guest's invitation alone: the visitor's is the open event
        val invitation = (0 until list()!!.childCount).map { list()!!.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.title).text.toString() == "Demo Congress 2026" }
        // The invitation row shows its overlay.
        assertEquals(View.VISIBLE, invitation.findViewById<View>(R.id.notInstalledOverlay).visibility)
        // The start and end dates appear as a range of short numeric dates.
        assertEquals("12/16/26 - 12/17/26", invitation.findViewById<TextView>(R.id.eventDates).text.toString())
        assertNotNull(invitation.findViewById<ImageView>(R.id.eventIcon).drawable)

        // Each filter tab is found by its FilterType tag.
        val tab = { type: FilterType -> view.findViewById<EventListFilterLayout>(R.id.filterControls).findViewWithTag<View>(type).performClick() }
        DateTimeUtils.setCurrentMillisFixed(Instant.parse("2026-12-17T00:00:00Z").millis) // during the demo session
        // The Joda clock is frozen so the ONGOING filter is judged at a fixed instant; finally
        // restores the system clock for the tests that follow.
        try {
            tab(FilterType.ONGOING) // the invitation; not the dateless stored event
            // A single row remains: the invitation.
            settle { list()!!.childCount == 1 }
            assertEquals("Demo Congress 2026", list()!!.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
        } finally {
            DateTimeUtils.setCurrentMillisSystem()
        }
        // ALL brings every row back before the tap.
        tab(FilterType.ALL)
        settle { list()!!.childCount > 0 }

        // Tapping the last row, the stored event, opens the sync screen for it.
        list()!!.getChildAt(list()!!.childCount - 1).performClick()
        settle { host.navController.currentDestination?.id == R.id.fragment_sync }
        // The sync destination receives the event's activation code as its act_code argument.
        assertEquals("DEMO2026", host.navController.currentBackStackEntry!!.arguments!!.getString("act_code"))
    }
}
