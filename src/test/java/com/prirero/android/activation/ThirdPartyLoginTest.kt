/*
 * Covers the login configuration's partner-account page (position 3) and its single sign-on page
 * (position 4). page opens a page through SignInStart.openPage and ticks its policy boxes.
 * thirdPartyLogin starts the app and, if asked, creates the account on StubServer first; it then
 * fills the email and password fields found by tag and taps continue. The tests check the sync and
 * stored account that follow, the unauthorized error dialog, and the URL the sign-on button
 * starts.
 */
package com.prirero.android.activation

import android.view.View
import android.widget.CheckBox
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.SignInStart.await
import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountNetworkDataSource
import com.prirero.android.activation.singlesignon.ActivationSsoFragment
import com.prirero.android.activation.thirdpartylogin.ActivationThirdPartyLoginFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.roche.mytrialconnect.R
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The login configuration's third-party login (a form posted to its endpoint) and single sign-on (a custom tab) pages. */
@RunWith(RobolectricTestRunner::class)
class ThirdPartyLoginTest {

    /** Opens the page [index] of the list, accepts the brand's policy and returns the page's view. */
    private fun page(activity: PrireRoActivity, index: Int): View {
        SignInStart.openPage(activity, index)
        val page = SignInStart.shown(activity)!!.requireView()
        // The brand's policies show once loaded (the first load of a process may come after the page).
        page.checkBoxes().forEach { it.performClick() }
        return page
    }

    private fun thirdPartyLogin(email: String, password: String, signUp: Boolean = false): PrireRoActivity {
        val activity = SignInStart.start().get()
        // The third party's accounts are the stand-in server's: the invitee signs up there first.
        if (signUp) await(AccountDataModel(AccountNetworkDataSource()).signUp(email, password, "default", "default"))
        val page = page(activity, 3)
        // Comparing exact classes catches a wrong list position, which would open a different
        // page.
        assertEquals(ActivationThirdPartyLoginFragment::class.java, SignInStart.shown(activity)!!.javaClass)
        page.findViewWithTag<TextInputLayout>("email").editText!!.setText(email)
        page.findViewWithTag<TextInputLayout>("password").editText!!.setText(password)
        // This page submits with continueButton, not the button id the other sign-in screens use.
        page.findViewById<View>(R.id.continueButton).performClick()
        return activity
    }

    @Test
    fun theInviteesSignInStoresTheAccountAndInstallsItsOneEvent() {
        // thirdPartyLogin discards the sign-up result, so reusing this fixed address does not fail
        // the test at that step.
        val email = "visitor@example.org"
        val activity = thirdPartyLogin(email, "visitor-pass1", signUp = true)

        SignInStart.settle { SignInStart.shown(activity) is SyncFragment }
        assertEquals("DEMO2026", (SignInStart.shown(activity) as SyncFragment).actCode)
        val accounts = ServiceLocator.eventRepository().database.eventDao().accounts()
        // The empty observer keeps the LiveData active, so its value is filled in for the wait
        // below.
        accounts.observeForever { }
        SignInStart.settle { accounts.value?.any { it.id == email } == true }
        // The stored account records the path that created it, here the endpoint value
        // third-party-login.
        assertEquals("third-party-login", accounts.value!!.first { it.id == email }.endpoint)
    }

    @Test
    fun refusedCredentialsShowTheUnauthorizedDialog() {
        // The address was never signed up and nanoTime keeps it unused across runs, so StubServer
        // refuses these credentials.
        val activity = thirdPartyLogin("nobody${System.nanoTime()}@example.org", "guess")
        val page = SignInStart.shown(activity)!!
        // The error dialog is added to the page's child fragment manager under
        // back_end_error_dialog, so it is searched for there and not in the activity.
        SignInStart.settle { page.childFragmentManager.findFragmentByTag("back_end_error_dialog") != null }
        val args = page.childFragmentManager.findFragmentByTag("back_end_error_dialog")!!.requireArguments()
        // The error code and the i18n key are compared as one pair, so a failure reports both
        // values.
        assertEquals(1704 to "account.tpl.unauthorized", args.getInt("error_code") to args.getString("i18n_key"))
    }

    @Test
    fun singleSignOnOpensTheEndpointInACustomTab() {
        val activity = SignInStart.start().get()
        val page = page(activity, 4)
        assertEquals(ActivationSsoFragment::class.java, SignInStart.shown(activity)!!.javaClass)
        page.findViewById<View>(R.id.button).performClick()
        // A condition that is true at once makes settle run just one 100 ms step of the main
        // looper, so the started activity gets recorded.
        SignInStart.settle { true }

        val started = shadowOf(activity).nextStartedActivity
        // The expected URL is StubServer's node URL plus /sso/authorize, with the app's scheme
        // from AppConfig as the scheme query value.
        assertEquals(StubServer.shared().nodeUrl() + "/sso/authorize?scheme=" + common.AppConfig.instance.scheme(), started.dataString)
    }

    /**
     * Collects every CheckBox depth first; it finds boxes only once the brand's policies have been
     * drawn.
     */
    private fun View.checkBoxes(): List<CheckBox> = when (this) {
        is CheckBox -> listOf(this)
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).checkBoxes() }
        else -> emptyList()
    }
}
