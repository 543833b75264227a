package com.prirero.android.activation

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.StoredEvent
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.eventlogin.ActivationEventLoginFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import o.ServiceLocator
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The "standard_plus" page: code and participant field, policies, sync; a stored event's code asks to re-open it. */
@RunWith(RobolectricTestRunner::class)
class EventLoginPageTest {

    /** The store outlives a test: the stored event goes again, or the next launch would open its sync. */
    @After
    fun noStoredEvent() = runBlocking(Dispatchers.IO) {
        ServiceLocator.eventRepository().database.eventDao().fetchAllEvents().forEach { ServiceLocator.eventRepository().deleteEvent(it) }
    }

    /** The landing page's continue, the list's "standard_plus" button, then the code and the participant's field typed and the policies accepted. */
    private fun submitted(activity: PrireRoActivity, code: String) {
        SignInStart.openPage(activity, 5)
        SignInStart.settle { (SignInStart.shown(activity) as? ActivationEventLoginFragment)?.view != null }
        val page = SignInStart.shown(activity)!!.requireView()
        page.findViewById<TextInputLayout>(R.id.activationTextInputLayout).editText!!.setText(code)
        page.findViewById<TextInputLayout>(R.id.paxFieldTextInputLayout).editText!!.setText("visitor@example.org")
        val button = page.findViewById<View>(R.id.button)
        SignInStart.settle { page.checkBoxes().isNotEmpty() }
        page.checkBoxes().forEach { it.performClick() }
        SignInStart.settle { button.isEnabled }
        // A policy ticked off again holds the button back (the ticks of a page are kept for the process;
        // boxes drawn again when the page's policies load show unticked).
        val first = page.checkBoxes().first()
        if (!first.isChecked) first.performClick()
        first.performClick()
        assertFalse(button.isEnabled)
        first.performClick()
        SignInStart.settle { button.isEnabled }
        button.performClick()
    }

    @Test
    fun theCodeAndTheParticipantsFieldWithThePoliciesAcceptedOpenTheSync() {
        val activity = SignInStart.start().get()
        submitted(activity, "DEMO2026")
        SignInStart.settle { SignInStart.shown(activity) is SyncFragment }
        val args = SignInStart.shown(activity)!!.requireArguments()
        assertEquals(listOf("DEMO2026", "email", "visitor@example.org"),
            listOf(args.getString("act_code"), args.getString("pax_field"), args.getString("pax_value")))
    }

    @Test
    fun aStoredEventsCodeAsksToReopenItAndTheDialogsOkSyncsIt() {
        val activity = SignInStart.start().get()
        StoredEvent.activate()
        val startDialog = ShadowDialog.getLatestDialog()
        submitted(activity, "DEMO2026")
        SignInStart.settle { ShadowDialog.getLatestDialog().let { it !== startDialog && it is AlertDialog && it.isShowing } }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(SignInStart.shown(activity) is ActivationEventLoginFragment)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        SignInStart.settle { SignInStart.shown(activity) is SyncFragment }
        assertEquals("DEMO2026", (SignInStart.shown(activity) as SyncFragment).actCode)
    }

    private fun View.checkBoxes(): List<CheckBox> = when (this) {
        is CheckBox -> listOf(this)
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).checkBoxes() }
        else -> emptyList()
    }
}
