/*
 * Drives the landing page. One test reads the footer texts and follows the e-mail footer to the
 * mail intent it starts. The other taps continue and compares the activation list's button labels
 * in their order. Both tests poll with ActivationStart.settle until the expected content appears,
 * and only then assert.
 */
package com.prirero.android.activation

import android.widget.Button
import com.prirero.android.activation.activationlistpage.ActivationListPageFragment
import com.prirero.android.activation.landingpage.LandingPageFragment
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LandingPageTest {
    @Test
    fun startWithoutEventShowsTheLandingPageTextsAndTheBrandsFooters() {
        val activity = ActivationStart.start()
        // The wait is for the Help label, not just for the fragment, so the footers are filled in
        // before their texts are collected.
        ActivationStart.settle { ActivationStart.texts(ActivationStart.current(activity)?.view).contains("Help") }
        val fragment = ActivationStart.current(activity)
        assertTrue(fragment is LandingPageFragment)
        val texts = ActivationStart.texts(fragment!!.view)
        assertTrue(texts.containsAll(listOf("Help", "Contact", "Welcome", "Licences")))
        // The e-mail footer writes to its address, the subject naming the app.
        fragment.requireView().findViewById<android.view.View>(R.id.right_footer).performClick()
        // The started activity wraps the mail, so the mail intent is read from its EXTRA_INTENT
        // and not from the started intent itself.
        val mail = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals(listOf("help@example.org"), mail.getStringArrayExtra(android.content.Intent.EXTRA_EMAIL)!!.toList())
        // Only the subject's prefix is checked; the text inside the parenthesis is not fixed by
        // this test.
        assertTrue(mail.getStringExtra(android.content.Intent.EXTRA_SUBJECT)!!.startsWith("Help ("))
    }

    @Test
    fun continueListsTheActivationPagesOfTheLoginConfiguration() {
        val activity = ActivationStart.start()
        ActivationStart.current(activity)!!.requireView().findViewById<Button>(R.id.button).performClick()
        // The list's buttons appear after the page shows, so the wait is for a non-empty
        // activationListButton. A view that is not there yet counts as zero children.
        ActivationStart.settle { ActivationStart.current(activity)?.view?.findViewById<android.view.ViewGroup>(R.id.activationListButton)?.childCount ?: 0 > 0 }
        val list = ActivationStart.current(activity)
        assertTrue(list is ActivationListPageFragment)
        val buttons = list!!.requireView().findViewById<android.view.ViewGroup>(R.id.activationListButton)
        // The order is the login configuration's page order, and the other tests open pages by
        // this position. For example, openPage index 1 is the account sign-in, 2 the event
        // registration, 3 the partner account, 4 single sign-on and 5 the event code.
        assertEquals(listOf("Join with your e-mail", "Sign in with your account", "Register for the event",
            "Sign in with a partner account", "Sign in with single sign-on", "Join with your event code"),
            (0 until buttons.childCount).map { (buttons.getChildAt(it) as Button).text.toString() })
    }
}
