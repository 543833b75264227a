package com.prirero.android.activation

import androidx.preference.PreferenceManager
import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountNetworkDataSource
import com.prirero.android.activation.data.DsEmailActivationResponse
import com.prirero.android.activation.data.EmailPinRequestData
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.tasks.BackEndTask
import o.ApiEndpoints
import o.App
import o.EmailActivationTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** Sign-in with e-mail and PIN: the PIN request, its error codes, and the PIN check. */
@RunWith(RobolectricTestRunner::class)
class EmailActivationTest {
    private val server = StubServer.shared()

    @Before
    fun pointAtServer() {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, server.baseUrl()).commit()
    }

    @Test
    fun anInviteeGetsAPinWhoseCheckGivesAToken() {
        val response = EmailActivationTask().doInBackground("visitor@example.org", 0) as DsEmailActivationResponse
        assertTrue(response.success)
        val pin = EmailPinRequestData(server.lastPin("visitor@example.org"), response.token, mapOf())
        val checked = AccountDataTest.await(AccountDataModel(AccountNetworkDataSource()).validateTokenInvitation(pin, 0))
        assertTrue((checked as NetworkResult.Success).data.token.isNotEmpty())
    }

    @Test
    fun anUnknownAddressIsReportedAsNotFound() {
        try {
            EmailActivationTask().doInBackground("stranger@example.org", 0)
            fail()
        } catch (e: BackEndTask.BackEndException) {
            assertEquals(1134 to "instantiation.email_not_found", e.code to e.message)
        }
    }
}
