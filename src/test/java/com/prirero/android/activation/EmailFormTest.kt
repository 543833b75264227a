package com.prirero.android.activation

import android.view.View
import android.widget.EditText
import com.prirero.android.activation.emaillogin.form.ActivationEmailFormFragment
import com.prirero.android.activation.emaillogin.main.ActivationEmailFragment
import com.prirero.android.activation.emaillogin.success.ActivationEmailSuccessFragment
import com.prirero.android.eventlist.EventListFragment
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The "standard" page for an invitee the event has not registered: its registration form, then the mailed PIN. */
@RunWith(RobolectricTestRunner::class)
class EmailFormTest {

    @Test
    fun anUnregisteredInviteeFillsTheEventsFormThenSignsInWithThePin() {
        val email = "guest@example.org"
        val activity = SignInStart.start().get()
        SignInStart.openPage(activity, 0)
        SignInStart.settle { SignInStart.shown(activity) is ActivationEmailFragment }
        SignInStart.fillAndTap(activity, R.id.emailTextInput to email)

        SignInStart.settle { SignInStart.shown(activity) is ActivationEmailFormFragment }
        val form = SignInStart.shown(activity)!!.requireView()
        // Form fields are found by tag; the wait for the button shows that fname alone is enough
        // to enable it.
        form.findViewWithTag<EditText>("fname").setText("Gail")
        SignInStart.settle { form.findViewById<View>(R.id.button).isEnabled }
        form.findViewById<View>(R.id.button).performClick()

        SignInStart.settle { SignInStart.shown(activity) is ActivationEmailSuccessFragment }
        // Typing the PIN into the hidden digit field is enough to submit it; no button is tapped.
        SignInStart.shown(activity)!!.requireView().findViewById<EditText>(R.id.hiddenDigitText).setText(StubServer.shared().lastPin(email))
        SignInStart.settle { SignInStart.shown(activity) is EventListFragment }
        val registration = StubServer.shared().stored("demo", "registrations").single { it["email"] == email }
        // The unfilled company field is still sent, as an empty string.
        assertEquals(mapOf("fname" to "Gail", "company" to ""), registration["form"])
    }
}
