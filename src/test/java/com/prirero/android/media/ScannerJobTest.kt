/*
 * Opens a scanner_nav screen through the opennav function. One test checks that the pager is
 * visible and the camera page is a child fragment. The other checks that a nav expanded from
 * initial_content_to_expand is added exactly once, both before and after the activity is
 * recreated.
 */
package com.prirero.android.media

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.prirero.android.Launch
import com.prirero.android.PrireRoActivity
import com.prirero.android.modules.qrscanner.ScannerCameraFragment
import com.prirero.android.modules.qrscanner.ScannerNavFragment
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A scanner NavDoc opened by the opennav function shows the scanner: camera behind, the my-QR tabs shown. */
@RunWith(RobolectricTestRunner::class)
class ScannerJobTest {
    @Test
    fun scannerNavDocOpensTheScannerWithItsTabs() {
        val activity = MediaStart.start()
        MediaStart.runFunction(activity, "opennav", mapOf("type" to "scanner_nav", "title" to "Scan", "qr" to "pax-p1"))
        MediaStart.settle { (MediaStart.shown(activity) as? ScannerNavFragment)?.view != null }
        val scanner = MediaStart.shown(activity) as ScannerNavFragment
        assertEquals(R.id.fragment_scanner, activity.navController.currentDestination!!.id)
        assertEquals(View.VISIBLE, scanner.requireView().findViewById<ViewPager>(R.id.pager).visibility)
        // The camera fragment is among the scanner's children.
        assertTrue(scanner.childFragmentManager.fragments.any { it is ScannerCameraFragment })
    }

    @Test
    fun anOpenResultsNavIsShownOnceAfterTheDeviceTurned() {
        val activity = MediaStart.start()
        MediaStart.runFunction(activity, "opennav", mapOf("type" to "scanner_nav", "title" to "Scan", "initial_content_to_expand" to mapOf(
            "header_card_block" to mapOf("type" to "block_text", "embedded_block_data" to mapOf("content" to mapOf("title_text" to "Ada"))),
            "nav" to mapOf("_id" to "wall"))))
        // Takes the activity as a parameter so the same lookup works on the recreated one; counts
        // child fragments placed in the R.id.nav container.
        val navs = { a: PrireRoActivity -> (MediaStart.shown(a) as? ScannerNavFragment)?.childFragmentManager?.fragments?.filter { it.id == R.id.nav } }
        MediaStart.settle { navs(activity)?.size == 1 }
        assertEquals(1, navs(activity)!!.size)
        val turned = Launch.running!!.recreate().get()
        // A condition that is never met runs every settle round, giving restoring code time to add
        // a duplicate nav before the count.
        MediaStart.settle { false }
        // Still one after recreation.
        assertEquals(1, navs(turned)!!.size)
    }
}
