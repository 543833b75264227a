/*
 * Opens the public login page, position 2 of the login configuration's list, and fills its form
 * fields, which are found by tag. It ticks every checkbox and checks two things: that submitting
 * leads to the event's sync, and which fields hold the button back.
 */
package com.prirero.android.activation

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import com.prirero.android.activation.publiclogin.ActivationPublicLoginFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The login configuration's "public_login" page: its form posted to the page's endpoint, the answered link activating. */
@RunWith(RobolectricTestRunner::class)
class PublicLoginTest {

    /**
     * Returns the activity only once the public page is shown, so each test starts on the form.
     */
    private fun publicPage() = SignInStart.start().get().also { activity ->
        SignInStart.openPage(activity, 2)
        SignInStart.settle { SignInStart.shown(activity) is ActivationPublicLoginFragment }
    }

    @Test
    fun theFormIsPostedAndTheAnsweredLinkOpensTheEventsSync() {
        val activity = publicPage()
        val page = SignInStart.shown(activity)!!.requireView()
        // The form's inputs have no fixed ids; each is found by a tag such as email or name.
        page.findViewWithTag<EditText>("email").setText("pia@example.org")
        page.boxes().forEach { it.performClick() }
        page.findViewById<View>(R.id.button).performClick()

        SignInStart.settle { SignInStart.shown(activity) is SyncFragment }
        assertEquals("DEMO2026", (SignInStart.shown(activity) as SyncFragment).actCode)
    }

    @Test
    fun theButtonWaitsForTheRequiredFieldsOnly() {
        val activity = publicPage()
        val page = SignInStart.shown(activity)!!.requireView()
        // The boxes are ticked first, so that after this only the text fields decide whether the
        // button is enabled.
        page.boxes().forEach { it.performClick() }
        page.findViewWithTag<EditText>("name").setText("Pia")
        // With only the name filled, the button stays disabled; it turns on once the email is
        // filled as well.
        assertFalse(page.findViewById<View>(R.id.button).isEnabled)
        page.findViewWithTag<EditText>("email").setText("pia@example.org")
        SignInStart.settle { page.findViewById<View>(R.id.button).isEnabled }
    }

    /**
     * Walks the view tree depth first and collects every CheckBox in child order.
     */
    private fun View.boxes(): List<CheckBox> = when (this) {
        is CheckBox -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).boxes() }
        else -> emptyList()
    }
}
