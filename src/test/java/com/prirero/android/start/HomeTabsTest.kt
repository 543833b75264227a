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
import androidx.lifecycle.ViewModelProvider
import com.prirero.android.Launch
import com.prirero.android.StoredEvent
import com.prirero.android.bottombar.BottomNavigationNavFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.SyncViewModel
import com.prirero.android.fragments.sync.data.LoadingCompleteSync
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.roche.mytrialconnect.R
import o.ActionDispatcher
import o.ApiEndpoints
import o.App
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import support.NavDocRegistry

/**
 * An activated event: the start opens its sync screen, whose load registers the event's NavDocs; the
 * home step the sync screen takes on LoadingCompleteSync (home destination from the home NavDoc,
 * action to_fragment_home) shows home with the bottom navigation, its tabs from the home NavDoc; a
 * tab tap runs the tab's presentnav action with its position.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {
    private fun settle() = repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    @Test
    fun activeEventStartsOnSyncAndHomeShowsTheBottomNavigation() {
        val server = StubServer.shared()
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, server.baseUrl()).commit()
        StoredEvent.activate()
        val activity = Launch.activity().get()
        settle()
        assertEquals(R.id.fragment_sync, activity.navController.currentDestination?.id)

        // The load registered the event's NavDocs and stopped at the bootstrap's hidden key; the
        // sync screen's view model is handed the LoadingCompleteSync the load would emit next.
        val home = ObjectMapperFactory.getMapper().convertValue(NavDocRegistry.instance.getNavDocs().getValue("home"), NavDoc::class.java)
        val sync = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as SyncFragment
        ViewModelProvider(sync)[SyncViewModel::class.java].syncEvent.value = LoadingCompleteSync(home)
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
