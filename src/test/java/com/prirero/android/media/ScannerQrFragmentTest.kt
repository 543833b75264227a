package com.prirero.android.media

import com.makeramen.roundedimageview.RoundedDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.prirero.android.modules.qrscanner.ScannerQrFragment
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ScannerQrFragmentTest {
    private fun show(args: android.os.Bundle): View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ScannerQrFragment().apply { arguments = args }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment.requireView()
    }

    @Test
    fun myQrTabDrawsTheVisitorsCode() {
        val view = show(bundleOf(ScannerQrFragment.EXTRA_QR_CODE to "DEMO2026:visitor"))
        val bitmap = (view.findViewById<ImageView>(R.id.qrContainer).drawable as RoundedDrawable).sourceBitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertEquals("DEMO2026:visitor", read.text)
    }

    @Test
    fun withoutCodeTheAvatarStaysHidden() {
        val view = show(bundleOf(ScannerQrFragment.EXTRA_QR_EMBEDDED_IMAGE_URL to "http://127.0.0.1:1/a.png"))
        assertEquals(View.GONE, view.findViewById<View>(R.id.qrAvatar).visibility)
        assertEquals(null, view.findViewById<ImageView>(R.id.qrContainer).drawable)
    }
}
