/*
 * Drives activation by QR code. scan taps the landing page's scan icon, waits until the scanner's
 * camera fragment is attached, then calls the screen's ScannerListener callback directly with the
 * text. A plain event code brings up event_policy_dialog, and ticking its boxes and pressing OK
 * opens the event's sync, also after the activity is recreated. A scanned invite link with a fresh
 * token leads to the event list and to a stored account holding that token.
 */
package com.prirero.android.activation

import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.SignInStart.await
import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountNetworkDataSource
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.fragments.ActivationWithScanFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.modules.qrscanner.ScannerCameraFragment
import com.roche.mytrialconnect.R
import common.AppConfig
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Activation by QR scan, from the landing page's scan icon; the camera is a device: its decoded text is handed to the scanner's callback. */
@RunWith(RobolectricTestRunner::class)
class ScanActivationTest {

    /** Taps the landing page's scan icon, then hands the scanner [text] as the camera would. */
    private fun scan(activity: PrireRoActivity, text: String): ActivationWithScanFragment {
        // The scan icon is on the landing page, so scan has to be called right after start, while
        // that page is shown.
        SignInStart.shown(activity)!!.requireView().findViewById<android.view.View>(R.id.scanIconImage).performClick()
        SignInStart.settle { (SignInStart.shown(activity) as? ActivationWithScanFragment)?.view != null }
        val screen = SignInStart.shown(activity) as ActivationWithScanFragment
        // The callback is only called once the camera fragment is attached, so the screen is fully
        // set up. The callback goes to the screen itself, which implements ScannerListener.
        SignInStart.settle { screen.childFragmentManager.fragments.any { it is ScannerCameraFragment } }
        (screen as ScannerCameraFragment.ScannerListener).onBarcodeScanned(text)
        return screen
    }

    @Test
    fun aScannedCodeShowsTheEventsPolicyThenOpensItsSync() {
        val activity = SignInStart.start().get()
        val screen = scan(activity, "DEMO2026")
        // The policy dialog is added to the screen's parent fragment manager, so it is looked up
        // there and not among the screen's children.
        SignInStart.settle { screen.parentFragmentManager.findFragmentByTag("event_policy_dialog") != null }
        val policy = (screen.parentFragmentManager.findFragmentByTag("event_policy_dialog") as DialogFragment).requireView()
        policy.checkBoxes().forEach { it.performClick() }
        policy.findViewById<android.view.View>(R.id.ok_button).performClick()

        SignInStart.settle { SignInStart.shown(activity) is SyncFragment }
        assertEquals("DEMO2026", (SignInStart.shown(activity) as SyncFragment).actCode)
    }

    @Test
    fun thePolicyStillOpensTheSyncAfterTheDeviceTurns() {
        val controller = SignInStart.start()
        scan(controller.get(), "DEMO2026")
        // This is a function and not a value: recreation brings a new activity, fragments and
        // dialog, so each use looks them up again through controller.get().
        val policy = { (SignInStart.shown(controller.get())?.parentFragmentManager?.findFragmentByTag("event_policy_dialog") as DialogFragment?)?.view }
        SignInStart.settle { policy() != null }
        // recreate destroys and rebuilds the activity. The checks below show that the restored
        // dialog still opens the sync for DEMO2026.
        controller.recreate() // the user turns the device
        SignInStart.settle { policy() != null }
        policy()!!.checkBoxes().forEach { it.performClick() }
        policy()!!.findViewById<android.view.View>(R.id.ok_button).performClick()

        SignInStart.settle { SignInStart.shown(controller.get()) is SyncFragment }
        assertEquals("DEMO2026", (SignInStart.shown(controller.get()) as SyncFragment).actCode)
    }

    @Test
    fun aScannedInvitationLinkStoresTheAccountAndShowsItsEvents() {
        val activity = SignInStart.start().get()
        // nanoTime makes the address one that earlier runs did not use, so the sign-up creates a
        // new account.
        val email = "ivy${System.nanoTime()}@example.org"
        val accounts = AccountDataModel(AccountNetworkDataSource())
        await(accounts.signUp(email, "ivy-pass1", "default", "default"))
        // The token comes from a sign-in after the sign-up. The Success cast fails the test on any
        // other result.
        val token = (await(accounts.signIn(email, "ivy-pass1", "default", "default")) as NetworkResult.Success).data.token
        // The scanned text is an invite link in the app's own scheme from AppConfig, carrying the
        // address and token as query parameters.
        scan(activity, AppConfig.instance.scheme() + "://invite?email=$email&invitationToken=$token")

        SignInStart.settle { SignInStart.shown(activity) is EventListFragment }
        val stored = ServiceLocator.eventRepository().database.eventDao().accounts()
        // The empty observer keeps the LiveData active, so its value is filled in and refreshed
        // during the wait below.
        stored.observeForever { }
        SignInStart.settle { stored.value?.any { it.id == email } == true }
        // The stored account must hold the scanned token, not only the address.
        assertTrue(stored.value!!.any { it.id == email && it.token == token })
    }

    /**
     * Depth-first collection of every CheckBox under the view, since the dialog's boxes can sit
     * inside nested layouts.
     */
    private fun android.view.View.checkBoxes(): List<CheckBox> = when (this) {
        is CheckBox -> listOf(this)
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).checkBoxes() }
        else -> emptyList()
    }
}
