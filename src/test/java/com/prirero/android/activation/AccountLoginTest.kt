/*
 * Drives account login through the UI on StubServer. passwordPage launches via SignInStart, opens
 * page 1, taps log-in-manually and submits EMAIL, waiting for each expected fragment before
 * touching its views. One test signs in and checks the stored account; the other types a wrong
 * password and checks the error and the forgot-password link.
 */
package com.prirero.android.activation

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.accountlogin.landing.ActivationAccountLoginLandingFragment
import com.prirero.android.activation.accountlogin.login.ActivationAccountLoginFragment
import com.prirero.android.activation.accountlogin.password.ActivationAccountPasswordFragment
import com.prirero.android.eventlist.EventListFragment
import com.roche.mytrialconnect.R
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Account login, from the account page's "log in manually": the e-mail of an existing account leads to its password; signing in stores the account and shows the event list. */
@RunWith(RobolectricTestRunner::class)
class AccountLoginTest {

    /** The stand-in server's account fay@example.org (data/accounts.json), typed on the account page's login. */
    private fun passwordPage(): PrireRoActivity = SignInStart.start().get().also { activity ->
        SignInStart.openPage(activity, 1)
        // Each step waits for the next fragment before using its views, because the click only
        // starts the navigation.
        SignInStart.settle { SignInStart.shown(activity) is ActivationAccountLoginLandingFragment }
        SignInStart.shown(activity)!!.requireView().findViewById<View>(R.id.loginManually).performClick()
        SignInStart.settle { SignInStart.shown(activity) is ActivationAccountLoginFragment }
        SignInStart.fillAndTap(activity, R.id.emailTextInput to EMAIL)
        SignInStart.settle { SignInStart.shown(activity) is ActivationAccountPasswordFragment }
    }

    @Test
    fun signsInWithEmailAndPassword() {
        val activity = passwordPage()
        SignInStart.fillAndTap(activity, R.id.passwordTextInput to "fay-pass1")

        SignInStart.settle { SignInStart.shown(activity) is EventListFragment }
        val accounts = ServiceLocator.eventRepository().database.eventDao().accounts()
        // Room's LiveData only queries while it has an active observer, so this empty observer is
        // what makes value fill in.
        accounts.observeForever { }
        // The event list can show before the stored account reaches this LiveData, so the test
        // waits for the row instead of reading value at once.
        SignInStart.settle { accounts.value?.any { it.id == EMAIL } == true }
        // Exactly one row for EMAIL with a non-empty token: a duplicate row or a save without a
        // token both fail.
        assertEquals(1, accounts.value!!.count { it.id == EMAIL && !it.token.isNullOrEmpty() })
    }

    @Test
    fun aWrongPasswordIsShownOnThePasswordField() {
        val activity = passwordPage()
        SignInStart.fillAndTap(activity, R.id.passwordTextInput to "not-her-pass")

        // The field is found once and polled, since its error is set only after the server's
        // answer comes back.
        val field = SignInStart.shown(activity)!!.requireView().findViewById<TextInputLayout>(R.id.passwordTextInput)
        SignInStart.settle { field.error != null }
        // Besides the field error, the failed attempt must leave the forgot-password link visible.
        assertEquals(View.VISIBLE, SignInStart.shown(activity)!!.requireView().findViewById<View>(R.id.forgotPasswordTextView).visibility)
    }

    private companion object {
        const val EMAIL = "fay@example.org"
    }
}
