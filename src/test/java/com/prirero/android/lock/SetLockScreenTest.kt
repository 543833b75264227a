package com.prirero.android.lock

import android.os.Looper
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
import com.prirero.android.lock.app.set.SetLockFragment
import com.prirero.android.lock.data.LockCommand
import com.roche.mytrialconnect.R
import o.LockController
import o.LockPropertiesListener
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Setting the app lock's PIN: it must be entered twice alike and be at least min_length (4) long. */
@RunWith(RobolectricTestRunner::class)
class SetLockScreenTest {

    private fun settle(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun setsAPinOnlyWhenBothEntriesMatchAndAreLongEnough() {
        // The host has no GPU: ThemeHelper asks EGL (native) for the largest texture once per process; the answer is given here.
        com.prirero.android.helpers.ThemeHelper::class.java.getDeclaredField("maxTextureSize").apply { isAccessible = true }.set(null, 4096)
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_PrireRo)
        val controller = LockController.getInstance()
        LockController.addListener(LockPropertiesListener(controller))
        settle { controller.lockProperties != null }
        val fm = activity.supportFragmentManager
        controller.show(LockCommand.SHOW_SET_LOCK, fm)
        settle { (fm.findFragmentByTag("app_lock_fragment") as? SetLockFragment)?.view != null }
        val root = (fm.findFragmentByTag("app_lock_fragment") as SetLockFragment).requireView()
        fun enter(pin: String, confirm: String) {
            root.findViewById<EditText>(R.id.password).setText(pin)
            val confirmField = root.findViewById<EditText>(R.id.password_confirm)
            confirmField.setText(confirm)
            confirmField.onEditorAction(EditorInfo.IME_ACTION_DONE)
            settle { true }
        }
        enter("1234", "1243")
        settle { root.findViewById<TextInputLayout>(R.id.passwordConfirmTextInputLayout).isErrorEnabled }
        enter("12", "12")
        settle { root.findViewById<TextInputLayout>(R.id.passwordTextInputLayout).isErrorEnabled }
        assertNull(ServiceLocator.lockDataRepository().lockUserData)

        enter("2468", "2468")
        settle { ServiceLocator.lockDataRepository().lockUserData != null }
        assertEquals("2468", ServiceLocator.lockDataRepository().lockUserData.lockPassword)
        settle { fm.findFragmentByTag("app_lock_fragment") == null }
    }
}
