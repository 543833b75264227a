/*
 * Checks the activation model against StubServer, whose base URL pointAtServer stores under
 * ApiEndpoints.BASE_URL_KEY before each test. The tests load the activation info online and then
 * again with the server unreachable, wait for ActivationViewModel's state, render an
 * ActivationInfoAdapter's rows, and post the public login form with and without an e-mail.
 */
package com.prirero.android.activation

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.prirero.android.activation.SignInStart.await
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import o.ApiEndpoints
import o.ActivationInfoAdapter
import o.App
import o.DataModels
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The activation pages the server's login configuration lists, and the public login posted to its endpoint. */
@RunWith(RobolectricTestRunner::class)
class ActivationInfoTest {
    /**
     * commit() writes synchronously, so the next request already sees the new URL; apply() would
     * write in the background.
     */
    private fun baseUrl(url: String) = PreferenceManager.getDefaultSharedPreferences(App.context).edit()
        .putString(ApiEndpoints.BASE_URL_KEY, url).commit()

    @Before
    fun pointAtServer() {
        baseUrl(StubServer.shared().baseUrl())
    }

    private fun pageTypes(info: NetworkResult<ActivationInfo>) = (info as NetworkResult.Success).data.pages.map { it.type }

    @Test
    fun listsTheServersPagesAndKeepsThemForWhenTheServerIsAway() {
        val types = listOf(ActivationInfo.Type.Standard.id, ActivationInfo.Type.AccountLogin.id, ActivationInfo.Type.PublicLogin.id,
            ActivationInfo.Type.ThirdPartyLogin.id, ActivationInfo.Type.Sso.id, ActivationInfo.Type.StandardPlus.id)
        assertEquals(types, pageTypes(await(DataModels.activationModel.loadActivationInfoOnline())))
        // Nothing normally listens on port 9 of localhost, so this load fails to connect and must
        // return the pages kept from the first load.
        baseUrl("http://127.0.0.1:9/")
        assertEquals(types, pageTypes(await(DataModels.activationModel.loadActivationInfoOnline())))
    }

    @Test
    fun withoutAPublicAppTheWelcomeStateIsFailed() {
        val state = ActivationViewModel().activationInfo
        state.observeForever { }
        // Up to 200 rounds of idling the main looper and sleeping 25 ms, about five seconds; once
        // a value arrives the remaining rounds do nothing.
        repeat(200) { if (state.value == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } }
        // The state must end FAILED, not stay null.
        assertEquals(ActivationViewModel.ActivationState.FAILED, state.value)
    }

    @Test
    fun showsTheChoicesOfASelectFieldByTheirTexts() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // "general.ok" is a translation key and "Later" is plain text: the adapter shows the key's
        // translation and leaves the plain text as it is.
        val adapter = ActivationInfoAdapter(activity, listOf(ActivationInfo.Value("yes", "general.ok"), ActivationInfo.Value("no", "Later")))
        val shown = (0 until adapter.count).map { (adapter.getView(it, null, FrameLayout(activity)) as TextView).text.toString() }
        assertEquals(listOf("OK", "Later"), shown)
    }

    @Test
    fun postsThePublicLoginFormToItsEndpoint() {
        // With an email field the public-login endpoint answers with the activation link.
        val answer = await(DataModels.activationModel.activateViaPublicLogin("public-login", "default", mapOf("email" to "ann@example.org")))
        assertEquals("eventapp://act?DEMO2026", (answer as NetworkResult.Success).data.url)
        // Without an email field the same endpoint refuses, and the 400 comes back as
        // NetworkResult.Error's httpCode.
        val refused = await(DataModels.activationModel.activateViaPublicLogin("public-login", "default", mapOf("name" to "Ann")))
        assertEquals(400, (refused as NetworkResult.Error).httpCode)
    }
}
