/*
 * Drives the standard page (page 0) by typing into its e-mail field. emailPage launches, opens the
 * page and submits the text; each test then waits for the fragment or dialog that follows. An
 * event code goes through the policy dialog to sync, an invitee's address through the PIN page to
 * the event list, an unknown address to the back-end error dialog, and a two-letter code to a sync
 * that finds no event. Two tests go back from the PIN page: one then enters a code, the other
 * checks that leaving during the resend countdown throws nothing on the main thread.
 */
package com.prirero.android.activation

import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.prirero.android.activation.emaillogin.main.ActivationEmailFragment
import com.prirero.android.activation.emaillogin.success.ActivationEmailSuccessFragment
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The login configuration's "standard" page: an event code (policy, then sync) or an e-mail address (mailed PIN, then the account). */
@RunWith(RobolectricTestRunner::class)
class EmailPageTest {

    private fun emailPage(text: String) = SignInStart.start().get().also { activity ->
        SignInStart.openPage(activity, 0)
        SignInStart.settle { SignInStart.shown(activity) is ActivationEmailFragment }
        SignInStart.fillAndTap(activity, R.id.emailTextInput to text)
    }

    @Test
    fun anEventCodeShowsTheEventsPolicyThenOpensItsSync() {
        val activity = emailPage("DEMO2026")
        val page = SignInStart.shown(activity)!!
        // The policy dialog sits in the page's child fragment manager, not the activity's.
        SignInStart.settle { page.childFragmentManager.findFragmentByTag("event_policy_dialog") != null }
        val policy = (page.childFragmentManager.findFragmentByTag("event_policy_dialog") as DialogFragment).requireView()
        // Reads the dialog's visible texts before any click and removes every "Cancel" and "OK",
        // leaving only the checkbox labels; the test expects just "privacy".
        val boxes = ActivationStart.texts(policy) - listOf("Cancel", "OK") // the bottom bar's words
        // Ticks every box the dialog holds before pressing OK.
        policy.checkBoxes().forEach { it.performClick() }
        policy.findViewById<android.view.View>(R.id.ok_button).performClick()

        SignInStart.settle { SignInStart.shown(activity) is SyncFragment }
        assertEquals("DEMO2026", (SignInStart.shown(activity) as SyncFragment).actCode)
        assertEquals(listOf("privacy"), boxes)
    }

    @Test
    fun anInviteesAddressGetsAPinWhichSignsIn() {
        val email = "visitor@example.org"
        val activity = emailPage(email)
        SignInStart.settle { SignInStart.shown(activity) is ActivationEmailSuccessFragment }
        val pin = StubServer.shared().lastPin(email)
        SignInStart.shown(activity)!!.requireView().findViewById<EditText>(R.id.hiddenDigitText).setText(pin)

        SignInStart.settle { SignInStart.shown(activity) is EventListFragment }
        // The event list receives the signed-in address as its new_account argument.
        assertEquals(email, SignInStart.shown(activity)!!.requireArguments().getString("new_account"))
    }

    @Test
    fun anUnknownAddressShowsTheServersError() {
        val activity = emailPage("nobody${System.nanoTime()}@example.org")
        val page = SignInStart.shown(activity)!!
        // A random address makes sure no invitee matches it, so the server must answer with an
        // error.
        SignInStart.settle { page.childFragmentManager.findFragmentByTag("back_end_error_dialog") != null }
        val args = page.childFragmentManager.findFragmentByTag("back_end_error_dialog")!!.requireArguments()
        // Comparing pairs checks the code and the key in one assertion: 1134 with
        // instantiation.email_not_found.
        assertEquals(1134 to "instantiation.email_not_found", args.getInt("error_code") to args.getString("i18n_key"))
        // The submit button stays visible after the error.
        assertEquals(android.view.View.VISIBLE, page.requireView().findViewById<android.view.View>(R.id.button).visibility)
    }

    @Test
    fun aTwoLetterCodeGoesOnToItsSyncWhichFindsNoEvent() {
        val activity = emailPage("DE")
        val shown = { activity.findViewById<android.widget.TextView>(R.id.text_loading)?.text?.toString() }
        // Waits until the sync screen shows something other than its loading text; a missing
        // text_loading view gives null, which also ends the wait.
        SignInStart.settle { SignInStart.shown(activity) is SyncFragment && shown() != "Loading data..." }
        assertEquals("DE", (SignInStart.shown(activity) as SyncFragment).actCode)
        // The shown text must hold the raw key instantiation.code_not_found; the text itself is
        // the failure message.
        assertTrue(shown(), shown()!!.contains("instantiation.code_not_found"))
    }

    @Test
    fun backFromThePinPageAnEventCodeStillOpensItsSync() {
        val activity = emailPage("visitor@example.org")
        SignInStart.settle { SignInStart.shown(activity) is ActivationEmailSuccessFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        // Waits until the e-mail page is back with a view again, since the field is filled right
        // after.
        SignInStart.settle { (SignInStart.shown(activity) as? ActivationEmailFragment)?.view != null }
        SignInStart.fillAndTap(activity, R.id.emailTextInput to "DEMO2026")
        val page = SignInStart.shown(activity)!!
        SignInStart.settle { page.childFragmentManager.findFragmentByTag("event_policy_dialog") != null }
        val policy = (page.childFragmentManager.findFragmentByTag("event_policy_dialog") as DialogFragment).requireView()
        policy.checkBoxes().forEach { it.performClick() }
        policy.findViewById<android.view.View>(R.id.ok_button).performClick()

        SignInStart.settle { SignInStart.shown(activity) is SyncFragment }
        assertEquals("DEMO2026", (SignInStart.shown(activity) as SyncFragment).actCode)
    }

    @Test
    fun leavingThePinPageDuringTheResendCountdownDoesNotCrash() {
        val activity = emailPage("visitor@example.org")
        SignInStart.settle { SignInStart.shown(activity) is ActivationEmailSuccessFragment }
        // On a device an uncaught exception on the main thread ends the app.
        val crashes = ArrayList<Throwable>()
        // Swaps the main thread's handler for one that records each exception; the kept handler is
        // put back in finally, even if a step throws.
        val main = Thread.currentThread()
        val kept = main.uncaughtExceptionHandler
        main.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            SignInStart.shown(activity)!!.requireView().findViewById<android.view.View>(R.id.resend).performClick()
            // The resend click opens an AlertDialog; pressing its positive button confirms the
            // resend, and the test then leaves the page at once.
            SignInStart.settle { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
            (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            activity.onBackPressedDispatcher.onBackPressed()
            SignInStart.settle { SignInStart.shown(activity) is ActivationEmailFragment }
            // Moves the main looper's clock on three seconds in one-second steps, so timer
            // callbacks posted for the PIN page run after that page is gone.
            repeat(3) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) }
        } finally {
            main.uncaughtExceptionHandler = kept
        }
        // Comparing with an empty list prints any recorded exception when the assertion fails.
        assertEquals(emptyList<Throwable>(), crashes)
        assertTrue(SignInStart.shown(activity) is ActivationEmailFragment)
    }

    /**
     * Depth-first collection of every CheckBox under this view in child order; a CheckBox is
     * returned alone without looking inside it.
     */
    private fun android.view.View.checkBoxes(): List<CheckBox> = when (this) {
        is CheckBox -> listOf(this)
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).checkBoxes() }
        else -> emptyList()
    }
}
