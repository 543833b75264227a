/*
 * Exercises the account_login page on StubServer. landing opens page 1; signUpPage then goes
 * through log-in-manually with an unknown address until the create-account page shows;
 * typePasswords ticks that page's boxes and fills both fields. Addresses embed System.nanoTime(),
 * so each run asks for one the server has not seen and login leads to sign-up instead of a
 * password page. Tests cover the landing's e-mail button, a full sign-up checked by a direct
 * signIn call, a differing confirmation, and an address that another sign-up takes first.
 */
package com.prirero.android.activation

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.SignInStart.await
import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountNetworkDataSource
import com.prirero.android.activation.accountlogin.create.ActivationAccountCreateFragment
import com.prirero.android.activation.accountlogin.landing.ActivationAccountLoginLandingFragment
import com.prirero.android.activation.accountlogin.login.ActivationAccountLoginFragment
import com.prirero.android.activation.emaillogin.main.ActivationEmailFragment
import com.prirero.android.activation.emaillogin.success.ActivationEmailSuccessFragment
import com.prirero.android.models.result.NetworkResult
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The login configuration's "account_login" page: its landing, then a new address's sign-up. */
@RunWith(RobolectricTestRunner::class)
class AccountSignUpTest {

    private fun landing() = SignInStart.start().get().also { activity ->
        SignInStart.openPage(activity, 1)
        SignInStart.settle { SignInStart.shown(activity) is ActivationAccountLoginLandingFragment }
    }

    /** Landing, "log in manually", a new address: the sign-up page. */
    private fun signUpPage(email: String) = landing().also { activity ->
        SignInStart.shown(activity)!!.requireView().findViewById<View>(R.id.loginManually).performClick()
        SignInStart.settle { SignInStart.shown(activity) is ActivationAccountLoginFragment }
        // Ticks every checkbox on the login page before submitting the e-mail; with none the loop
        // does nothing.
        SignInStart.shown(activity)!!.requireView().boxes().forEach { it.performClick() }
        SignInStart.fillAndTap(activity, R.id.emailTextInput to email)
        SignInStart.settle { SignInStart.shown(activity) is ActivationAccountCreateFragment }
    }

    private fun typePasswords(activity: PrireRoActivity, password: String, confirmation: String) {
        val page = SignInStart.shown(activity)!!.requireView()
        // The create page's checkboxes can show up after the page itself, so the test waits until
        // boxes finds at least one before clicking them all.
        SignInStart.settle { page.boxes().isNotEmpty() }
        page.boxes().forEach { it.performClick() }
        page.findViewById<TextInputLayout>(R.id.passwordTextInput).editText!!.setText(password)
        page.findViewById<TextInputLayout>(R.id.passwordConfirmTextInput).editText!!.setText(confirmation)
    }

    @Test
    fun theLandingsButtonOpensTheEmailPageForTheAccount() {
        val activity = landing()
        SignInStart.shown(activity)!!.requireView().findViewById<View>(R.id.button).performClick()
        SignInStart.settle { SignInStart.shown(activity) is ActivationEmailFragment }
        assertTrue(SignInStart.shown(activity)!!.requireArguments().getBoolean("is_account_activation"))
    }

    @Test
    fun aNewAddressSignsUpAndIsAskedToConfirmByMail() {
        val email = "noa${System.nanoTime()}@example.org"
        val activity = signUpPage(email)
        typePasswords(activity, "noa-pass1", "noa-pass1")
        // the typed password's strength, as the account server scores it
        val strength = SignInStart.shown(activity)!!.requireView().findViewById<TextView>(R.id.passwordDescriptionTextView)
        // noa-pass1 must be labelled exactly "Very strong"; any other label keeps the wait going
        // until it runs out.
        SignInStart.settle { strength.text.toString() == "Very strong" }
        val button = SignInStart.shown(activity)!!.requireView().findViewById<View>(R.id.button)
        // Clicks only after the button has become enabled, so the test also shows that the filled
        // page allows submitting.
        SignInStart.settle { button.isEnabled }
        button.performClick()

        SignInStart.settle { SignInStart.shown(activity) is ActivationEmailSuccessFragment }
        assertEquals(email, SignInStart.shown(activity)!!.requireArguments().getString("user_email"))
        // A Success from signIn with the same password shows that the server now holds the account
        // with that password.
        assertTrue(await(AccountDataModel(AccountNetworkDataSource()).signIn(email, "noa-pass1", "default", "default")) is NetworkResult.Success)
    }

    @Test
    fun aConfirmationThatDiffersKeepsTheButtonOff() {
        val activity = signUpPage("ole${System.nanoTime()}@example.org")
        typePasswords(activity, "ole-pass1", "ole-pass2")
        val page = SignInStart.shown(activity)!!.requireView()
        // Different passwords must bring up the match hint and leave the submit button disabled.
        SignInStart.settle { page.findViewById<TextView>(R.id.passwordConfirmDescriptionTextView).text == "Passwords must match" }
        assertFalse(page.findViewById<View>(R.id.button).isEnabled)
    }

    @Test
    fun anAddressTakenMeanwhileShowsTheServersRefusal() {
        val email = "ida${System.nanoTime()}@example.org"
        val activity = signUpPage(email)
        // Registers the address directly while the create page is already open, so the page's own
        // submit meets an address that is now taken.
        await(AccountDataModel(AccountNetworkDataSource()).signUp(email, "other-pass1", "default", "default"))
        typePasswords(activity, "ida-pass1", "ida-pass1")
        val button = SignInStart.shown(activity)!!.requireView().findViewById<View>(R.id.button)
        SignInStart.settle { button.isEnabled }
        button.performClick()

        val refusal = o.ServiceLocator.translator().translate("account.auth_failed.text")
        // Searches every shown dialog, not only the newest, for an AlertDialog whose message
        // equals the translated account.auth_failed.text.
        SignInStart.settle { ShadowDialog.getShownDialogs().any { (it as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text == refusal } }
        // After the refusal the page stays the create page, with its button still visible.
        assertEquals(View.VISIBLE, button.visibility)
        assertTrue(SignInStart.shown(activity) is ActivationAccountCreateFragment)
    }

    /**
     * Depth-first collection of every CheckBox under this view in child order; a CheckBox is
     * returned alone without looking inside it.
     */
    private fun View.boxes(): List<CheckBox> = when (this) {
        is CheckBox -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).boxes() }
        else -> emptyList()
    }
}
