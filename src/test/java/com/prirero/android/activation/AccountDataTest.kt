package com.prirero.android.activation

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.preference.PreferenceManager
import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountNetworkDataSource
import com.prirero.android.activation.data.EmailPinRequestData
import com.prirero.android.activation.data.PasswordDataModel
import com.prirero.android.activation.data.PasswordNetworkDataSource
import com.prirero.android.intents.AccountLoginPasswordRecoveryIntent
import com.prirero.android.models.result.NetworkResult
import o.ApiEndpoints
import o.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Account and password calls of the activation screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountDataTest {
    private val accounts = AccountDataModel(AccountNetworkDataSource())
    private val passwords = PasswordDataModel(PasswordNetworkDataSource())

    @Before
    fun pointAtServer() {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, StubServer.shared().baseUrl()).commit()
    }

    companion object {
        /** The terminal value the call posts after Loading. */
        fun <T> await(data: LiveData<out NetworkResult<T>>): NetworkResult<T> {
            data.observeForever { }
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                val value = data.value
                if (value != null && value !is NetworkResult.Loading) return value
                Thread.sleep(25)
            }
            throw AssertionError("no answer")
        }
    }

    @Test
    fun signsUpThenInAndRejectsAWrongPassword() {
        val email = "carla${System.nanoTime()}@example.org"
        assertEquals(false, (await(accounts.checkExists(email, "default", "default")) as NetworkResult.Success).data.exists)
        assertTrue((await(accounts.signUp(email, "pass-w0rd", "default", "default")) as NetworkResult.Success).data.ok)
        assertEquals(true, (await(accounts.checkExists(email, "default", "default")) as NetworkResult.Success).data.exists)
        assertTrue((await(accounts.signIn(email, "pass-w0rd", "default", "default")) as NetworkResult.Success).data.token.isNotEmpty())
        val wrong = await(accounts.signIn(email, "other-pass1", "default", "default")) as NetworkResult.Error
        assertEquals(401, wrong.httpCode)
        assertEquals("account.login.wrong_credentials", wrong.exception.message)
    }

    @Test
    fun aWrongPinGivesTheServersErrorCode() {
        val error = await(accounts.validateTokenInvitation(EmailPinRequestData("000000", "no-such-token", mapOf()), 0))
            as NetworkResult.Error
        assertEquals(1702, error.httpCode)
        assertEquals("account.email.token_failed", error.exception.message)
    }

    @Test
    fun resetsAForgottenPasswordThroughTheLinkOfTheResetMail() {
        val email = "dora${System.nanoTime()}@example.org"
        await(accounts.signUp(email, "first-pass1", "default", "default"))
        assertTrue((await(passwords.resetPassword(email, "default", "default")) as NetworkResult.Success).data.ok)
        val link = Uri.parse("eventapp://password-reset?resetPasswordToken=" + StubServer.shared().lastResetToken(email))
        val token = AccountLoginPasswordRecoveryIntent(Intent(Intent.ACTION_VIEW, link)).passwordResetToken
        assertTrue((await(passwords.changePassword(token, "second-pass2")) as NetworkResult.Success).data.ok)
        assertTrue(await(accounts.signIn(email, "second-pass2", "default", "default")) is NetworkResult.Success)
    }

    @Test
    fun scoresPasswordsAndRefusesAResetOfAnUnknownAddress() {
        assertEquals(0, (await(passwords.checkPasswordStrength("short")) as NetworkResult.Success).data.score)
        assertEquals(3, (await(passwords.checkPasswordStrength("longer-pass-w0rd")) as NetworkResult.Success).data.score)
        assertEquals(404, (await(passwords.resetPassword("nobody@example.org", "default", "default")) as NetworkResult.Error).httpCode)
    }
}
