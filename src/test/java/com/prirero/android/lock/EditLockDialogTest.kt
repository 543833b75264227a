package com.prirero.android.lock

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.LockCredentials
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.lock.app.edit.EditLockDialog
import com.roche.mytrialconnect.R
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The change-code dialog of the app lock: a wrong old code is refused, a right one saves the new code. */
@RunWith(RobolectricTestRunner::class)
class EditLockDialogTest {

    @Test
    fun changesTheCodeFromTheDialog() {
        ServiceLocator.lockDataRepository().saveLockUserData(LockCredentials("1234")) {}
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_PrireRo)
        val dialog = EditLockDialog.newInstance()
        var dismissed = false
        dialog.setOnDismissListener { dismissed = true }
        dialog.show(activity.supportFragmentManager, "app_lock_settings")
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        val root = dialog.requireView()
        fun enter(old: String, new: String) {
            root.findViewById<EditText>(R.id.oldPasswordTextInputEditText).setText(old)
            root.findViewById<EditText>(R.id.newPasswordTextInputEditText).setText(new)
            root.findViewById<EditText>(R.id.newPasswordConfirmTextInputEditText).setText(new)
            root.findViewById<Button>(R.id.ok).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        enter("1111", "5678")
        assertEquals(true, root.findViewById<TextInputLayout>(R.id.oldPasswordTextInputLayout).isErrorEnabled)
        assertFalse(dismissed)
        enter("1234", "5678")
        assertEquals("5678", ServiceLocator.lockDataRepository().lockUserData.lockPassword)
        assertEquals(true, dismissed)
    }
}
