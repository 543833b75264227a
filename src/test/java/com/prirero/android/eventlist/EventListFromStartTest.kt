package com.prirero.android.eventlist

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.view.EventListFilterLayout
import com.prirero.android.eventlist.view.EventListFilterLayout.FilterType
import com.prirero.android.functions.PrireRoFunction
import com.prirero.android.lock.LockStart.settle
import com.prirero.android.lock.LockStart.start
import com.roche.mytrialconnect.R
import common.PrireRoUri
import com.prirero.android.domain.db.dto.DBAccount
import kotlinx.coroutines.runBlocking
import o.ServiceLocator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The openeventslist function shows the open event and the other stored one; a time filter hides it; a tap syncs it. */
@RunWith(RobolectricTestRunner::class)
class EventListFromStartTest {
    /** Activates the demo event on the stand-in node for a new person and stores it. */
    private fun activated(): PrireRoEvent {
        val node = StubServer.shared().nodeUrl()
        val request = Request.Builder().url("$node/api/v1/eid/demo/activate")
            .post("""{"code":"DEMO2026"}""".toRequestBody("application/json".toMediaType())).build()
        val answer = ObjectMapper().readTree(OkHttpClient().newCall(request).execute().body!!.string())
        return PrireRoEvent(answer["eid"].asText(), answer["pid"].asText(), listOf("en")).apply { nodeUrl = node; actCode = "DEMO2026" }
    }

    @Test
    fun theStoredEventIsListedFilteredAndATapSyncsIt() {
        val open = activated()
        val other = activated()
        runBlocking {
            // the account their invitation went to: the sync screen removes stored events no account's invitations list
            ServiceLocator.eventRepository().saveAccount(DBAccount("visitor@example.org", DBAccount.Type.Email))
            ServiceLocator.eventRepository().saveEvent(other)
            ServiceLocator.eventRepository().saveEvent(open)
            ServiceLocator.eventRepository().activateEvent(open)
        }
        val activity = start()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        settle { host.navController.currentDestination?.id == R.id.fragment_sync } // the start syncs the open event
        PrireRoFunction.create(PrireRoUri.fromMap(mapOf("method" to "openeventslist"))).execute(host)
        val list = { host.childFragmentManager.primaryNavigationFragment?.view?.findViewById<RecyclerView>(R.id.recycler_view) }
        settle { (list()?.childCount ?: 0) > 0 }
        val view = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        assertEquals("demo", view.findViewById<TextView>(R.id.currentEventTitle).text.toString())
        val row = list()!!.getChildAt(list()!!.childCount - 1)
        assertEquals("demo", row.findViewById<TextView>(R.id.title).text.toString())

        val tab = { type: FilterType -> view.findViewById<EventListFilterLayout>(R.id.filterControls).findViewWithTag<View>(type).performClick() }
        tab(FilterType.PAST) // the stored event has no dates: not a past one
        settle { list()!!.childCount == 0 }
        tab(FilterType.ALL)
        settle { list()!!.childCount > 0 }

        list()!!.getChildAt(list()!!.childCount - 1).performClick()
        settle { host.navController.currentDestination?.id == R.id.fragment_sync }
        assertEquals("DEMO2026", host.navController.currentBackStackEntry!!.arguments!!.getString("act_code"))
    }
}
