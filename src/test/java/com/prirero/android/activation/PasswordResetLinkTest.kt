/*
 * Walks the account-login path of the sign-in flow to the recover-password screen, then covers
 * three outcomes. In the first, a reset token read back from StubServer is delivered as a
 * password-reset deep link, and it allows login with the new password. In the second, a resend
 * issues a new token for an address typed over the prefilled one. In the third, a malformed
 * address raises a field error. Every test starts with recoverPage, because each step expects the
 * previous screen to be showing.
 */
package com.prirero.android.activation

import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.accountlogin.landing.ActivationAccountLoginLandingFragment
import com.prirero.android.activation.accountlogin.login.ActivationAccountLoginFragment
import com.prirero.android.activation.accountlogin.password.ActivationAccountPasswordFragment
import com.prirero.android.activation.accountlogin.recoverpassword.ActivationAccountRecoverPasswordFragment
import com.prirero.android.activation.accountlogin.resetpassword.ActivationAccountResetPasswordFragment
import com.prirero.android.activation.emaillogin.success.ActivationEmailSuccessFragment
import com.prirero.android.eventlist.EventListFragment
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/** "Forgot" on the password page asks for a reset mail; the mail's `password-reset` link sets the new password, then the account login shows. */
@RunWith(RobolectricTestRunner::class)
class PasswordResetLinkTest {

    /** The account page's login for the stand-in server's account erin@example.org (data/accounts.json), its password page's "forgot". */
    private fun recoverPage(): ActivityController<PrireRoActivity> = SignInStart.start().also { controller ->
        val activity = controller.get()
        // Position 1 of the login configuration's list is the account-login landing page.
        SignInStart.openPage(activity, 1)
        SignInStart.settle { SignInStart.shown(activity) is ActivationAccountLoginLandingFragment }
        SignInStart.shown(activity)!!.requireView().findViewById<View>(R.id.loginManually).performClick()
        SignInStart.settle { SignInStart.shown(activity) is ActivationAccountLoginFragment }
        // Only the address is typed here; the password page appears only after the account page
        // accepts it.
        SignInStart.fillAndTap(activity, R.id.emailTextInput to EMAIL)
        SignInStart.settle { SignInStart.shown(activity) is ActivationAccountPasswordFragment }
        SignInStart.shown(activity)!!.requireView().findViewById<View>(R.id.forgotPasswordTextView).performClick()
        SignInStart.settle { SignInStart.shown(activity) is ActivationAccountRecoverPasswordFragment }
    }

    @Test
    fun theLinkOfTheResetMailSetsANewPassword() {
        val controller = recoverPage()
        val activity = controller.get()
        SignInStart.fillAndTap(activity, R.id.emailTextInput to EMAIL)
        SignInStart.settle { SignInStart.shown(activity) is ActivationEmailSuccessFragment }
        // StubServer keeps the last reset token it issued for each address, which is the token a
        // reset mail's link would carry.
        val link = "eventapp://password-reset?resetPasswordToken=" + StubServer.shared().lastResetToken(EMAIL)

        // newIntent hands the link to the activity that is already running, as when a link is
        // opened with the app in front, instead of launching a new one.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        SignInStart.settle { SignInStart.shown(activity) is ActivationAccountResetPasswordFragment }
        // Both fields get the same value. After submitting, the reset screen is expected to return
        // to the account login.
        SignInStart.fillAndTap(activity, R.id.passwordTextInput to "second-pass2", R.id.passwordConfirmTextInput to "second-pass2")

        SignInStart.settle { SignInStart.shown(activity) is ActivationAccountLoginFragment }
        SignInStart.fillAndTap(activity, R.id.emailTextInput to EMAIL)
        SignInStart.settle { SignInStart.shown(activity) is ActivationAccountPasswordFragment }
        // Reaching the event list with the new password shows that the reset took effect on the
        // server.
        SignInStart.fillAndTap(activity, R.id.passwordTextInput to "second-pass2")
        SignInStart.settle { SignInStart.shown(activity) is EventListFragment }
    }

    @Test
    fun resendGoesToTheAddressTypedOverThePrefilledOne() {
        val activity = recoverPage().get()
        // The recover screen arrives with the earlier address prefilled; typing OTHER replaces it,
        // and the token check below proves the request went to OTHER.
        SignInStart.fillAndTap(activity, R.id.emailTextInput to OTHER)
        SignInStart.settle { SignInStart.shown(activity) is ActivationEmailSuccessFragment }
        val first = StubServer.shared().lastResetToken(OTHER)

        SignInStart.shown(activity)!!.requireView().findViewById<View>(R.id.resend).performClick()
        // A changed token for OTHER is the only sign that the resend reached the server. settle
        // throws "timed out" if the token never changes.
        SignInStart.settle { StubServer.shared().lastResetToken(OTHER) != first }
    }

    @Test
    fun forgotPasswordRefusesAMalformedAddress() {
        val activity = recoverPage().get()
        SignInStart.fillAndTap(activity, R.id.emailTextInput to "not-an-address")

        val field = SignInStart.shown(activity)!!.requireView().findViewById<TextInputLayout>(R.id.emailTextInput)
        SignInStart.settle { field.error != null }
        // The button is still visible after the refused tap, so the screen stayed on its form.
        assertEquals(View.VISIBLE, SignInStart.shown(activity)!!.requireView().findViewById<View>(R.id.button).visibility)
    }

    private companion object {
        /**
         * EMAIL has to be an account StubServer already knows, because its password page is
         * reached and later logged into.
         */
        const val EMAIL = "erin@example.org"
        const val OTHER = "fay@example.org"
    }
}
