/*
 * Tests AppLockPresenter directly against a recording LockContract.LockView, with no activity.
 * Setup points the API base URL at the shared StubServer and stores 1234 as the code.
 * shownPresenter calls onViewReady, then idles the main looper until the lock properties have
 * loaded and produced a password hint. Wrong codes then count down appLeftAttempts in
 * appLockPreferences. On the last one the presenter stores a reset code and the server records one
 * reset mail per signed-in account.
 */
package com.prirero.android.lock

import android.app.Activity
import android.os.Looper
import androidx.preference.PreferenceManager
import app.LockCredentials
import o.ApiEndpoints
import o.App
import o.AppLockPresenter
import o.ResetCodeStore
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.prirero.android.domain.db.dto.DBAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shared.LockContract
import stubserver.StubServer

/** The app lock's attempt limit and reset e-mails (bundled app_lock.json: 3 attempts). */
@RunWith(RobolectricTestRunner::class)
class AppLockTest {
    private val prefs get() = ServiceLocator.sharedPreferences("appLockPreferences")

    @Before
    fun setUp() {
        // Points the app's API at the stub server before the presenter fetches anything.
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, StubServer.shared().baseUrl()).commit()
        ServiceLocator.lockDataRepository().saveLockUserData(LockCredentials("1234", true)) {}
    }

    /**
     * Polls up to 200 times, idling the main looper and then sleeping 25 ms, so the work gets
     * about five seconds of real time before the test fails with the name of what it awaited.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Records only what the test checks: error messages, the last alert text, the hint, and
     * whether dismiss ran. Every other view call is ignored.
     */
    private class View : LockContract.LockView {
        val errors = ArrayList<String>()
        var alert: String? = null
        var dismissed = false
        override fun showError(errorMessage: String) { errors.add(errorMessage) }
        override fun clearError() {}
        override fun showFingerprintDialogOnResume(showDialogOnResume: Boolean) {}
        override fun disableFingerprintAuth() {}
        override fun disableRecoverPassword() {}
        override fun showToastMessage(message: String) {}
        override fun showAlertText(text: String) { alert = text }
        override fun showForgotPasswordText(text: String) {}
        override fun showFingerprintText(text: String) {}
        var hint: String? = null
        override fun showPasswordHint(text: String) { hint = text }
        override fun showEditCodeText(text: String) {}
        override fun hidePasswordField() {}
        override fun disableTouchListener() {}
        override fun setToolbarMenuResetMode() {}
        /**
         * Dismiss reports completion at once with a bare Activity, so the callback path runs
         * without a real screen.
         */
        override fun dismiss(callback: LockContract.LockView.DismissCallback) { dismissed = true; callback.onDismissed(Activity()) }
    }

    private fun shownPresenter(view: View) = AppLockPresenter(view).also {
        it.onViewReady()
        // Codes are entered only after the hint has appeared, which signals that the properties
        // have loaded.
        waitFor("lock properties") { view.hint != null }
    }

    /** Accounts signed in on this device, as sign-in stores them; taken out again after each test (the store outlives it). */
    private fun signedIn(vararg emails: String) = runBlocking(Dispatchers.IO) {
        emails.forEach { ServiceLocator.eventRepository().saveAccount(DBAccount(it, DBAccount.Type.Email, token = "t")) }
    }

    @After
    fun signedOut() = runBlocking(Dispatchers.IO) {
        ServiceLocator.eventRepository().database.eventDao().observeAccounts().first().forEach { ServiceLocator.eventRepository().deleteAccount(it) }
    }

    @Test
    fun wrongCodesCountDownThenResetMailsGoToTheAccounts() {
        signedIn("ann@example.org", "bob@example.org")
        val view = View()
        val presenter = shownPresenter(view)
        val before = StubServer.shared().appLockResets().size
        presenter.onPasswordEntered("0000")
        presenter.onPasswordEntered("0001")
        // Each wrong code reports an error. With the bundled limit of 3, two wrong codes leave 1.
        assertEquals(2, view.errors.size)
        assertEquals(1, prefs.getInt("appLeftAttempts", 0))
        presenter.onPasswordEntered("0002")
        // The third code uses up the attempts and should produce one mail per account (two here)
        // and an alert text. Both are awaited together, because the mails go over the network.
        waitFor("reset mails") { StubServer.shared().appLockResets().size == before + 2 && view.alert != null }
        // The alert names the accounts the mail went to.
        assertTrue(view.alert!!.contains("ann@example.org"))
        // The stored resetAppCode is the string form of the code that ResetCodeStore returns.
        assertEquals(ResetCodeStore.getResetAppCode()!!.toString(), prefs.getString("resetAppCode", ""))
        // The view stays up: running out of attempts does not dismiss the lock.
        assertTrue(!view.dismissed)
    }

    @Test
    fun noStoredResetCodeGivesNone() {
        prefs.edit().putString("resetAppCode", "").commit()
        // An empty stored string reads back as no code at all.
        assertNull(ResetCodeStore.getResetAppCode())
    }
}
