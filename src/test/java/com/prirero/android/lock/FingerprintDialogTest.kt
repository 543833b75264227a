/*
 * Checks that the app lock's fingerprint prompt shows its no-fingerprint alert when hardware is
 * reported but no fingers are enrolled. A saved PIN makes the start show ShowLockFragment under
 * app_lock_fragment. The fingerprint item in its toolbar menu then adds FingerprintDialog to the
 * lock's child fragment manager, whose view holds the alert.
 */
package com.prirero.android.lock

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.LockCredentials
import com.prirero.android.lock.LockStart.settle
import com.prirero.android.lock.LockStart.start
import com.prirero.android.lock.app.fingerprint.FingerprintDialog
import com.prirero.android.lock.app.show.ShowLockFragment
import com.roche.mytrialconnect.R
import o.App
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager

/** The app lock's fingerprint prompt, opened from the lock's menu on the device stand-in (Robolectric's fingerprint manager). */
@RunWith(RobolectricTestRunner::class)
class FingerprintDialogTest {
    /**
     * Robolectric's shadow of the system FingerprintManager is fetched on every access, and it
     * lets the test set what the hardware reports.
     */
    private val manager: ShadowFingerprintManager
        get() = Shadow.extract(App.context.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager)

    @Test
    fun withoutEnrolledFingersThePromptSaysSo() {
        manager.setIsHardwareDetected(true)
        // A saved PIN of 1234 gives the start a lock screen to show; the empty callback ignores
        // the result of the save.
        ServiceLocator.lockDataRepository().saveLockUserData(LockCredentials("1234")) {}
        val fm = start().supportFragmentManager
        settle { (fm.findFragmentByTag("app_lock_fragment") as? ShowLockFragment)?.view != null }
        val lock = fm.findFragmentByTag("app_lock_fragment") as ShowLockFragment
        // Fires the menu action directly, as a tap on the fingerprint item would.
        lock.requireView().findViewById<Toolbar>(R.id.header_layout).menu.performIdentifierAction(R.id.fingerprint_menu, 0)
        // The dialog is added to the lock fragment's own child manager, not to the activity's.
        settle { (lock.childFragmentManager.findFragmentByTag("fingerprint_dialog") as? FingerprintDialog)?.view != null }
        val alert = lock.childFragmentManager.findFragmentByTag("fingerprint_dialog")!!.requireView()
            .findViewById<TextView>(R.id.noFingerprintAlertTextView)
        assertEquals(View.VISIBLE, alert.visibility)
    }
}
