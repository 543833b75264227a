package com.prirero.android.activation

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.AccountDataTest.Companion.await
import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountNetworkDataSource
import com.prirero.android.activation.accountlogin.login.ActivationAccountLoginFragment
import com.prirero.android.activation.accountlogin.password.ActivationAccountPasswordFragment
import com.prirero.android.eventlist.EventListFragment
import com.roche.mytrialconnect.R
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Account login: the e-mail of an existing account leads to its password; signing in stores the account and shows the event list. */
@RunWith(RobolectricTestRunner::class)
class AccountLoginTest {

    @Test
    fun signsInWithEmailAndPassword() {
        val activity = SignInStart.start().get()
        val email = "fay${System.nanoTime()}@example.org"
        await(AccountDataModel(AccountNetworkDataSource()).signUp(email, "fay-pass1", "default", "default"))

        SignInStart.open(activity, R.id.to_fragment_account_login)
        SignInStart.settle { SignInStart.shown(activity) is ActivationAccountLoginFragment }
        SignInStart.fillAndTap(activity, R.id.emailTextInput to email)
        SignInStart.settle { SignInStart.shown(activity) is ActivationAccountPasswordFragment }
        SignInStart.fillAndTap(activity, R.id.passwordTextInput to "fay-pass1")

        SignInStart.settle { SignInStart.shown(activity) is EventListFragment }
        val accounts = ServiceLocator.eventRepository().database.eventDao().accounts()
        accounts.observeForever { }
        SignInStart.settle { accounts.value?.any { it.id == email } == true }
        assertEquals(1, accounts.value!!.count { it.id == email && !it.token.isNullOrEmpty() })
    }

    @Test
    fun aWrongPasswordIsShownOnThePasswordField() {
        val activity = SignInStart.start().get()
        val email = "gus${System.nanoTime()}@example.org"
        await(AccountDataModel(AccountNetworkDataSource()).signUp(email, "gus-pass1", "default", "default"))
        SignInStart.open(activity, R.id.to_fragment_account_login)
        SignInStart.settle { SignInStart.shown(activity) is ActivationAccountLoginFragment }
        SignInStart.fillAndTap(activity, R.id.emailTextInput to email)
        SignInStart.settle { SignInStart.shown(activity) is ActivationAccountPasswordFragment }
        SignInStart.fillAndTap(activity, R.id.passwordTextInput to "not-her-pass")

        val field = SignInStart.shown(activity)!!.requireView().findViewById<TextInputLayout>(R.id.passwordTextInput)
        SignInStart.settle { field.error != null }
        assertEquals(View.VISIBLE, SignInStart.shown(activity)!!.requireView().findViewById<View>(R.id.forgotPasswordTextView).visibility)
    }
}
