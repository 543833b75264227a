package com.prirero.android.activation

import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.accountlogin.recoverpassword.ActivationAccountRecoverPasswordFragment
import com.prirero.android.activation.AccountDataTest.Companion.await
import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountNetworkDataSource
import com.prirero.android.activation.accountlogin.login.ActivationAccountLoginFragment
import com.prirero.android.activation.accountlogin.resetpassword.ActivationAccountResetPasswordFragment
import com.prirero.android.activation.data.PasswordDataModel
import com.prirero.android.activation.data.PasswordNetworkDataSource
import com.prirero.android.models.result.NetworkResult
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The `password-reset` link: the reset screen sets the new password with the link's token, then the account login shows. */
@RunWith(RobolectricTestRunner::class)
class PasswordResetLinkTest {

    @Test
    fun theLinkOfTheResetMailSetsANewPassword() {
        val controller = SignInStart.start()
        val email = "erin${System.nanoTime()}@example.org"
        val accounts = AccountDataModel(AccountNetworkDataSource())
        await(accounts.signUp(email, "first-pass1", "default", "default"))
        await(PasswordDataModel(PasswordNetworkDataSource()).resetPassword(email, "default", "default"))
        val link = "eventapp://password-reset?resetPasswordToken=" + StubServer.shared().lastResetToken(email)

        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        SignInStart.settle { SignInStart.shown(controller.get()) is ActivationAccountResetPasswordFragment }
        SignInStart.fillAndTap(controller.get(), R.id.passwordTextInput to "second-pass2", R.id.passwordConfirmTextInput to "second-pass2")

        SignInStart.settle { SignInStart.shown(controller.get()) is ActivationAccountLoginFragment }
        assertTrue(await(accounts.signIn(email, "second-pass2", "default", "default")) is NetworkResult.Success)
    }

    @Test
    fun forgotPasswordRefusesAMalformedAddress() {
        val activity = SignInStart.start().get()
        SignInStart.open(activity, R.id.to_fragment_password_recover)
        SignInStart.settle { SignInStart.shown(activity) is ActivationAccountRecoverPasswordFragment }
        SignInStart.fillAndTap(activity, R.id.emailTextInput to "not-an-address")

        val field = SignInStart.shown(activity)!!.requireView().findViewById<TextInputLayout>(R.id.emailTextInput)
        SignInStart.settle { field.error != null }
        assertEquals(View.VISIBLE, SignInStart.shown(activity)!!.requireView().findViewById<View>(R.id.button).visibility)
    }
}
