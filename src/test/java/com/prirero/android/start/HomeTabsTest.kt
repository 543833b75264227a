package com.prirero.android.start

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import androidx.preference.PreferenceManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prirero.android.PrireRoActivity
import com.prirero.android.bottombar.BottomNavigationNavFragment
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.roche.mytrialconnect.R
import kotlinx.coroutines.runBlocking
import o.ActionDispatcher
import o.ApiEndpoints
import o.App
import o.CharTypes
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File

/**
 * An activated event: the start opens its sync screen; the home step the sync screen takes
 * (LoadingCompleteSync: home destination from the home NavDoc, action to_fragment_home) shows home
 * with the bottom navigation, its tabs from the home NavDoc; a tab tap runs the tab's presentnav
 * action with its position.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {
    private fun settle() = repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    @Test
    fun activeEventStartsOnSyncAndHomeShowsTheBottomNavigation() {
        val server = StubServer.shared()
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, server.baseUrl()).commit()
        val event = PrireRoEvent("demo", "p1", listOf("en")).apply { nodeUrl = server.nodeUrl() }
        runBlocking { ServiceLocator.eventRepository().saveEvent(event); ServiceLocator.eventRepository().activateEvent(event) }
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        settle()
        assertEquals(R.id.fragment_sync, activity.navController.currentDestination?.id)

        val mapper = ObjectMapperFactory.getMapper()
        val home = mapper.convertValue(mapper.readTree(File(StubServer.defaultDataDir(), "events/demo/navs.json"))["navs"]["home"], NavDoc::class.java)
        CharTypes.addHomeDestination(activity.navController.navigatorProvider, activity.navController.graph, home)
        activity.navController.navigate(R.id.to_fragment_home)
        settle()

        assertEquals(R.id.fragment_home, activity.navController.currentDestination?.id)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("bottom_navigation") is BottomNavigationNavFragment)
        assertEquals(View.VISIBLE, activity.bottomNavContainer.visibility)

        // the tabs of the home NavDoc's bottom_nav; a tap runs the tab's action with its position
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertEquals(listOf("Home", "Agenda", "Speakers"), (0 until bar.menu.size()).map { bar.menu.getItem(it).title.toString() })
        val sent = ArrayList<Map<*, *>>()
        ServiceLocator.localBroadcastManager().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { sent.add(intent.getSerializableExtra("target_object") as Map<*, *>) }
        }, IntentFilter(ActionDispatcher.ACTION_EXECUTE_FUNCTION))
        bar.selectedItemId = R.id.fragment_bottom_1
        settle()
        assertEquals("presentnav", sent.single()["method"])
        assertEquals(mapOf("nav_id" to "agenda", "_tab_id" to "1"), sent.single()["params"])
    }
}
