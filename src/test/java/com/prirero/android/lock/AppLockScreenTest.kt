/*
 * Exercises the app lock screen end to end under Robolectric. Each test stores the code 1234
 * before LockStart.start, whose start check adds a ShowLockFragment tagged app_lock_fragment.
 * Codes are typed into the password field and submitted by clicking dialBackground, and the lock
 * counts as open once the tag is gone. Lock state lives in the appLockPreferences keys
 * appLockUserData, appLeftAttempts, resetAppCode and appLockTime, which tests seed or read
 * directly. Reset mails are counted on the shared StubServer as a before-and-after difference,
 * because its count runs across tests.
 */
package com.prirero.android.lock

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputLayout
import app.LockCredentials
import com.prirero.android.Launch
import com.prirero.android.lock.LockStart.settle
import com.prirero.android.lock.LockStart.start
import com.prirero.android.lock.app.edit.EditLockDialog
import com.prirero.android.lock.app.set.SetLockFragment
import com.prirero.android.lock.app.show.ShowLockFragment
import com.roche.mytrialconnect.R
import o.AppLockStorage
import o.ResetCodeStore
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

/** The app lock the activity's start check shows, opened with the stored code, changed from its menu or reset through the resetAppLock link; with no attempts left each return to it mails the reset once. */
@RunWith(RobolectricTestRunner::class)
class AppLockScreenTest {
    private val prefs get() = ServiceLocator.sharedPreferences("appLockPreferences")

    @Before
    fun lockSet() {
        // Runs before start, so the code exists when the start check looks for a lock.
        ServiceLocator.lockDataRepository().saveLockUserData(LockCredentials("1234")) {}
    }

    private fun shownLock(activity: androidx.fragment.app.FragmentActivity): ShowLockFragment {
        val fm = activity.supportFragmentManager
        // The fragment is added after start returns, so the wait covers both the tag and its
        // created view before any view is looked up in it.
        settle { (fm.findFragmentByTag("app_lock_fragment") as? ShowLockFragment)?.view != null }
        return fm.findFragmentByTag("app_lock_fragment") as ShowLockFragment
    }

    /** Accounts signed in on this device, as sign-in stores them; taken out again after each test (the store outlives it). */
    private fun signedIn(vararg emails: String) = runBlocking(Dispatchers.IO) {
        // Each address is stored as an e-mail account with a token, which gives the forgotten-code
        // mail somewhere to go.
        emails.forEach { ServiceLocator.eventRepository().saveAccount(DBAccount(it, DBAccount.Type.Email, token = "t")) }
    }

    @After
    fun signedOut() = runBlocking(Dispatchers.IO) {
        ServiceLocator.eventRepository().database.eventDao().observeAccounts().first().forEach { ServiceLocator.eventRepository().deleteAccount(it) }
    }

    @Test
    fun theStartCheckShowsTheLockAndTheStoredCodeOpensIt() {
        val activity = start()
        val lock = shownLock(activity)
        lock.requireView().findViewById<EditText>(R.id.password).setText("1234")
        lock.requireView().findViewById<View>(R.id.dialBackground).performClick()
        settle { activity.supportFragmentManager.findFragmentByTag("app_lock_fragment") == null }
    }

    @Test
    fun aCodeStoredAsTypedStillOpensTheLockAndIsNotStoredAsTypedAgain() {
        // Seeds the stored value in an older form, the plain code followed by ;false, which must
        // still match 1234.
        prefs.edit().putString("appLockUserData", "1234;false").commit()
        val activity = start()
        val lock = shownLock(activity)
        lock.requireView().findViewById<EditText>(R.id.password).setText("1234")
        lock.requireView().findViewById<View>(R.id.dialBackground).performClick()
        settle { activity.supportFragmentManager.findFragmentByTag("app_lock_fragment") == null }
        // After a successful open the value is rewritten, so it no longer starts with the plain
        // code.
        assertFalse(prefs.getString("appLockUserData", "")!!.startsWith("1234;"))
    }

    @Test
    fun theLockMenuChangesTheCodeOnlyWithTheOldOne() {
        val lock = shownLock(start())
        // The edit menu item opens an EditLockDialog as a child of the lock fragment, tagged
        // app_lock_settings.
        lock.requireView().findViewById<Toolbar>(R.id.header_layout).menu.performIdentifierAction(R.id.edit_menu, 0)
        settle { lock.childFragmentManager.findFragmentByTag("app_lock_settings")?.view != null }
        val root = (lock.childFragmentManager.findFragmentByTag("app_lock_settings") as EditLockDialog).requireView()
        // Fills the dialog's three fields and presses ok. The new code and its confirmation are
        // always 5678; only the old code varies.
        fun enter(old: String) {
            root.findViewById<EditText>(R.id.oldPasswordTextInputEditText).setText(old)
            root.findViewById<EditText>(R.id.newPasswordTextInputEditText).setText("5678")
            root.findViewById<EditText>(R.id.newPasswordConfirmTextInputEditText).setText("5678")
            root.findViewById<Button>(R.id.ok).performClick()
        }
        enter("1111")
        // A wrong old code keeps the dialog open and flags an error on the old-code field.
        settle { root.findViewById<TextInputLayout>(R.id.oldPasswordTextInputLayout).isErrorEnabled }
        enter("1234")
        settle { lock.childFragmentManager.findFragmentByTag("app_lock_settings") == null }
        // The stored value is checked with AppLockStorage.matches rather than compared as text,
        // since the code is not kept as typed.
        assertTrue(AppLockStorage.matches(ServiceLocator.lockDataRepository().lockUserData.lockPassword, "5678"))
    }

    @Test
    fun theChangeCodeDialogAsksTheKeyboardForMaskedTextInTheOldCodeField() {
        val lock = shownLock(start())
        lock.requireView().findViewById<Toolbar>(R.id.header_layout).menu.performIdentifierAction(R.id.edit_menu, 0)
        settle { lock.childFragmentManager.findFragmentByTag("app_lock_settings")?.view != null }
        val oldCode = (lock.childFragmentManager.findFragmentByTag("app_lock_settings") as EditLockDialog).requireView()
            .findViewById<EditText>(R.id.oldPasswordTextInputEditText)
        // what the keyboard is told when the field takes focus
        val editorInfo = EditorInfo()
        // onCreateInputConnection fills editorInfo with the flags the keyboard would receive.
        oldCode.onCreateInputConnection(editorInfo)
        // Only the class and variation bits are compared, so IME options and other flags do not
        // matter. The field must ask for text with the password variation, so a number class would
        // fail.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
            editorInfo.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION))
    }

    @Test
    fun forgottenCodeIsMailedAndTheResetLinkOpensTheLockForANewCode() {
        signedIn("cleo@example.org")
        val activity = start()
        val lock = shownLock(activity)
        lock.requireView().findViewById<Toolbar>(R.id.header_layout).menu
            .performIdentifierAction(R.id.forgotten_password_menu, 0)
        settle { lock.childFragmentManager.findFragmentByTag("app_lock_forgotten_dialog")?.view != null }
        // Only the increase after the click is asserted.
        val before = StubServer.shared().appLockResets().size
        lock.childFragmentManager.findFragmentByTag("app_lock_forgotten_dialog")!!.requireView()
            .findViewById<Button>(R.id.ok).performClick()
        settle { StubServer.shared().appLockResets().size == before + 1 }
        // The code now held by ResetCodeStore is the one a mailed link would carry.
        val code = ResetCodeStore.getResetAppCode()!!.code

        // Delivers the resetAppLock link to the running activity as a new intent.
        activity.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("eventapp://resetAppLock?token=$code")))
        // A matching token replaces the shown lock with a SetLockFragment under the same tag, so a
        // new code can be set.
        settle { activity.supportFragmentManager.findFragmentByTag("app_lock_fragment") is SetLockFragment }
        // The stored reset code is then emptied.
        assertEquals("", prefs.getString("resetAppCode", null))
    }

    @Test
    fun withNoAttemptsLeftEachReturnToTheLockMailsTheResetOnce() {
        signedIn("cleo@example.org")
        // With zero attempts left, the lock starts in its reset state as soon as it is shown.
        prefs.edit().putInt("appLeftAttempts", 0).commit()
        val before = StubServer.shared().appLockResets().size
        shownLock(start())
        // That first showing sends one reset mail.
        settle { StubServer.shared().appLockResets().size == before + 1 }
        // the user leaves the app and comes back to the lock
        Launch.running!!.pause().stop()
        Launch.running!!.restart().resume()
        // Coming back sends the second mail.
        settle { StubServer.shared().appLockResets().size >= before + 2 }
        // Lets about two seconds of looper time and one second of real time pass, so a late third
        // mail would be counted.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        // Exactly two mails, one for each showing.
        assertEquals(before + 2, StubServer.shared().appLockResets().size)
    }

    @Test
    fun withNoAttemptsLeftWrongCodesDoNotStartTheCountAgain() {
        prefs.edit().putInt("appLeftAttempts", 0).commit()
        val lock = shownLock(start())
        // Two wrong codes that would use up attempts if counting had started again.
        repeat(2) {
            lock.requireView().findViewById<EditText>(R.id.password).setText("1111")
            lock.requireView().findViewById<View>(R.id.dialBackground).performClick()
        }
        // No error is shown, and the stored count stays at 0 instead of being reset or going below
        // zero.
        assertFalse(lock.requireView().findViewById<TextInputLayout>(R.id.passwordTextInputLayout).isErrorEnabled)
        assertEquals(0, prefs.getInt("appLeftAttempts", -1))
    }

    @Test
    fun aResetLinkWithAnotherCodeIsRefused() {
        // A freshly made ResetCode is stored in its string form, so the link's token x does not
        // match it.
        prefs.edit().putString("resetAppCode", o.ResetCode().toString()).commit()
        // This time the link comes in the launch intent and is handled during start.
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("eventapp://resetAppLock?token=x")))
        shownLock(activity)
        // The refusal shows as a toast with the translated code_expired text.
        assertEquals(ServiceLocator.translator().translate("app_lock.forgot_password.code_expired"), ShadowToast.getTextOfLatestToast())
        // The stored code is kept rather than cleared.
        assertTrue(prefs.getString("resetAppCode", "")!!.isNotEmpty())
    }

    @Test
    fun noLockWithinTheExpirationTime() {
        // The test name places an appLockTime of 60_000 within the expiration time, so the start
        // check is expected to skip the lock.
        prefs.edit().putLong("appLockTime", 60_000L).commit()
        val activity = start()
        var checked = false
        // The listener marks when LockController has finished its check, so the lock's absence is
        // asserted only after the check could have added it.
        o.LockController.addListener { checked = true }
        settle { checked }
        assertNull(activity.supportFragmentManager.findFragmentByTag("app_lock_fragment"))
    }
}
