/*
 * Starts the app with setFirstCode false so the set-PIN screen appears, then submits three PIN
 * pairs through the confirm field's Done action. The first pair does not match, the second is too
 * short, and the third is valid. The test checks which input layout shows an error and that no
 * lock data exists until the valid pair. It then checks that the stored password matches 2468
 * through AppLockStorage.matches while the saved preference does not begin with "2468;", and that
 * the screen goes away.
 */
package com.prirero.android.lock

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.lock.LockStart.settle
import com.prirero.android.lock.LockStart.start
import com.prirero.android.lock.app.set.SetLockFragment
import com.roche.mytrialconnect.R
import o.AppLockStorage
import o.ServiceLocator
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Setting the app lock's first PIN, on the screen a fresh install's start shows: it must be entered twice alike and
 * be at least min_length (4) long.
 */
@RunWith(RobolectricTestRunner::class)
class SetLockScreenTest {

    @Test
    fun setsAPinOnlyWhenBothEntriesMatchAndAreLongEnough() {
        val activity = start(setFirstCode = false)
        val fm = activity.supportFragmentManager
        settle { (fm.findFragmentByTag("app_lock_fragment") as? SetLockFragment)?.view != null }
        val root = (fm.findFragmentByTag("app_lock_fragment") as SetLockFragment).requireView()
        // Fills both fields and fires Done on the confirm field to submit them; settle { true }
        // runs the main looper for one 100 ms step.
        fun enter(pin: String, confirm: String) {
            root.findViewById<EditText>(R.id.password).setText(pin)
            val confirmField = root.findViewById<EditText>(R.id.password_confirm)
            confirmField.setText(confirm)
            confirmField.onEditorAction(EditorInfo.IME_ACTION_DONE)
            settle { true }
        }
        enter("1234", "1243")
        // 1234 and 1243 differ, so the error is shown on the confirm field.
        settle { root.findViewById<TextInputLayout>(R.id.passwordConfirmTextInputLayout).isErrorEnabled }
        enter("12", "12")
        // 12 is shorter than the minimum of 4, so the error is shown on the first field.
        settle { root.findViewById<TextInputLayout>(R.id.passwordTextInputLayout).isErrorEnabled }
        // Neither failed attempt stored any lock data.
        assertNull(ServiceLocator.lockDataRepository().lockUserData)

        enter("2468", "2468")
        settle { ServiceLocator.lockDataRepository().lockUserData?.let { AppLockStorage.matches(it.lockPassword, "2468") } == true }
        // The raw preference must not begin with the plain PIN followed by ';'.
        assertFalse(ServiceLocator.sharedPreferences("appLockPreferences").getString("appLockUserData", "")!!.startsWith("2468;"))
        settle { fm.findFragmentByTag("app_lock_fragment") == null }
    }
}
