package com.prirero.android.lock

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.prirero.android.lock.app.fingerprint.FingerprintDialog
import com.roche.mytrialconnect.R
import o.App
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import javax.crypto.Cipher

/** The fingerprint prompt of the app lock on the device stand-in (Robolectric's fingerprint manager). */
@RunWith(RobolectricTestRunner::class)
class FingerprintDialogTest {
    private val manager: ShadowFingerprintManager
        get() = Shadow.extract(App.context.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager)

    private fun show(): FingerprintDialog {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = FingerprintDialog.newInstance()
        dialog.setCryptoObject(FingerprintManager.CryptoObject(Cipher.getInstance("AES/CBC/PKCS5Padding")))
        dialog.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun aRecognisedFingerUnlocksAndClosesThePrompt() {
        manager.setIsHardwareDetected(true)
        manager.setDefaultFingerprints(1)
        ServiceLocator.sharedPreferences("appLockPreferences").edit().putInt("appLeftAttempts", 1).commit()
        val dialog = show()
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.noFingerprintAlertTextView).visibility)
        manager.authenticationSucceeds()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
        assertEquals(-1, ServiceLocator.sharedPreferences("appLockPreferences").getInt("appLeftAttempts", 0))
    }

    @Test
    fun withoutEnrolledFingersThePromptSaysSo() {
        manager.setIsHardwareDetected(true)
        val dialog = show()
        val alert = dialog.requireView().findViewById<TextView>(R.id.noFingerprintAlertTextView)
        assertEquals(View.VISIBLE, alert.visibility)
    }
}
