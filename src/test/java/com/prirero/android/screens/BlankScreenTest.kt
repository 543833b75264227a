package com.prirero.android.screens

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.PrireRoNavHostFragment
import com.prirero.android.fragments.BlankFragment
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class BlankScreenTest {
    @Test
    fun unknownDirectionActionShowsTheBlankFragment() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = PrireRoNavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val controller = (host as NavHostFragment).navController
        controller.graph = controller.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.fragment_blank) }
        controller.navigate(R.id.to_fragment_blank)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = host.childFragmentManager.primaryNavigationFragment
        assertTrue(shown is BlankFragment)
        assertTrue(shown!!.requireView() is FrameLayout)
        assertEquals(R.id.fragment_blank, controller.currentDestination!!.id)
    }
}
