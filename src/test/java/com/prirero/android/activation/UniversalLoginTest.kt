/*
 * Drives the sign-in start through its universal-login path on the StubServer and checks both
 * outcomes of a typed brand. The @Before hook turns the universal_app_mode flag on in the default
 * brand's login config, and the @After hook clears it, so each test sees the universal label.
 * submitBrand opens the activity, waits for each screen before touching it, types the brand and
 * submits. Each test then waits for its own outcome: either the login-page list or the error
 * toast.
 */
package com.prirero.android.activation

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.activationlistpage.ActivationListPageFragment
import com.prirero.android.activation.universallogin.ActivationUniversalLoginFragment
import com.roche.mytrialconnect.R
import o.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** Universal login, from the landing page's universal label: a brand typed is checked on the server, set, and its login pages follow. */
@RunWith(RobolectricTestRunner::class)
class UniversalLoginTest {

    /** The brand's login configuration puts the app in universal mode: the landing shows its universal label. */
    @Before
    fun universalMode() = StubServer.shared().putLoginConfig("default", "universal_app_mode", true)

    /**
     * Puts null back after each test; the server comes from StubServer.shared(), so a flag left
     * set would carry into later tests of the run.
     */
    @After
    fun singleBrand() = StubServer.shared().putLoginConfig("default", "universal_app_mode", null)

    private fun submitBrand(brand: String): PrireRoActivity {
        val activity = SignInStart.start().get()
        val label = SignInStart.shown(activity)!!.requireView().findViewById<View>(R.id.universalDescriptionTextView)
        // The label is clicked only once it is on screen.
        SignInStart.settle { label.isShown }
        label.performClick()
        // The click navigates asynchronously, so the brand page's view must exist before its
        // inputs are looked up.
        SignInStart.settle { (SignInStart.shown(activity) as? ActivationUniversalLoginFragment)?.view != null }
        val page = SignInStart.shown(activity)!!.requireView()
        page.findViewById<TextInputLayout>(R.id.brandingTextInput).editText!!.setText(brand)
        // Returns right after the submit: the server check and the navigation that follows are
        // left for the caller to await.
        page.findViewById<View>(R.id.button).performClick()
        return activity
    }

    @Test
    fun aKnownBrandIsSetAndItsLoginPagesAreListed() {
        val activity = submitBrand("default")
        SignInStart.settle { SignInStart.shown(activity) is ActivationListPageFragment }
        assertEquals("default", ServiceLocator.brandingManager().rebranding)
    }

    @Test
    fun anUnknownBrandIsRefusedWithAMessage() {
        val activity = submitBrand("nobrand")
        // The expected text comes from the app's translator with the same key, so the test does
        // not depend on the wording.
        val error = ServiceLocator.translator().translate("rebranding.brand_error_text")
        SignInStart.settle { ShadowToast.getTextOfLatestToast() == error }
        // Both facts are compared as one pair: no rebranding was set, and the brand page is still
        // the one shown.
        assertEquals(false to ActivationUniversalLoginFragment::class.java,
            ServiceLocator.brandingManager().hasRebranding() to SignInStart.shown(activity)!!.javaClass)
    }
}
