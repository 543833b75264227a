/*
 * Opens a scanner_nav with a qr value and selects the tab whose label is the translated "my code"
 * text. It then waits for the QR page to draw its image, decodes that bitmap with ZXing, and
 * expects the decoded text to equal the value passed in.
 */
package com.prirero.android.media

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.makeramen.roundedimageview.RoundedDrawable
import com.prirero.android.modules.qrscanner.ScannerNavFragment
import com.prirero.android.modules.qrscanner.ScannerQrFragment
import com.roche.mytrialconnect.R
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The scanner NavDoc's "my code" page draws the NavDoc's QR value. */
@RunWith(RobolectricTestRunner::class)
class ScannerQrFragmentTest {
    @Test
    fun myCodePageDrawsTheVisitorsCode() {
        val activity = MediaStart.start()
        MediaStart.runFunction(activity, "opennav", mapOf("type" to "scanner_nav", "title" to "Scan", "qr" to "DEMO2026:visitor"))
        MediaStart.settle { (MediaStart.shown(activity) as? ScannerNavFragment)?.view != null }
        val scanner = MediaStart.shown(activity) as ScannerNavFragment
        val tabs = scanner.requireView().findViewById<TabLayout>(R.id.tabs)
        // The tab is found by its translated label rather than a fixed index, so tab order does
        // not matter; first throws NoSuchElementException if no tab matches.
        val myCode = ServiceLocator.translator().translate(ScannerNavFragment.I18N_MY_CODE)
        val position = (0 until tabs.tabCount).first { tabs.getTabAt(it)!!.text == myCode }
        tabs.getTabAt(position)!!.view.performClick()
        val pager = scanner.requireView().findViewById<ViewPager>(R.id.pager)
        // Looked up again on each call, since the pager may create the page only after the tab is
        // selected.
        fun page() = scanner.childFragmentManager.fragments.filterIsInstance<ScannerQrFragment>().firstOrNull()?.view
        MediaStart.settle { page()?.findViewById<ImageView>(R.id.qrContainer)?.drawable != null }
        // The pager moved to the tab that was clicked.
        assertEquals(position, pager.currentItem)

        // The image holds a RoundedDrawable; its sourceBitmap is the drawn code.
        val bitmap = (page()!!.findViewById<ImageView>(R.id.qrContainer).drawable as RoundedDrawable).sourceBitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        // Copies every ARGB pixel, row by row, with a stride of one bitmap width.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Converts the pixels to luminance, thresholds them, and decodes; QRCodeReader throws if
        // it finds no readable code.
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertEquals("DEMO2026:visitor", read.text)
    }
}
