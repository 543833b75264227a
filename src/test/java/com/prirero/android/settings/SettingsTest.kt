package com.prirero.android.settings

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.LockCredentials
import com.prirero.android.StoredEvent
import com.prirero.android.functions.FunctionHost
import com.prirero.android.lock.data.LockProperties
import com.prirero.android.lock.event.edit.EditLockCodeDialog
import com.roche.mytrialconnect.R
import o.LockManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The openappsettings function opens the settings; their event lock code entry changes the open event's code. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun openAppSettingsShowsTheSettingsWhoseLockCodeEntryChangesTheCode() {
        val activity = FunctionHost.start()
        // the open event's lock (no served field carries its properties) and the code its set-lock screen stored
        StoredEvent.activate().eventLockProperties = LockProperties(mapOf("enabled" to true, "lock_type" to "pin", "title" to "",
            "subtitle" to "", "min_length" to 4, "max_failed_attempts" to 3, "expiration_time" to 0, "fingerprint" to false))
        LockManager.savePath(LockCredentials("1234"))

        FunctionHost.run(activity, "prirero://openappsettings")
        val settings = FunctionHost.top(activity) as SettingsFragment
        settings.listView.getChildAt(0).performClick()
        FunctionHost.settle()
        val dialog = (settings.parentFragmentManager.findFragmentByTag(SettingsFragment.DIALOG_TAG) as EditLockCodeDialog).requireDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.oldPasswordTextInputEditText)!!.setText("1234")
        dialog.findViewById<EditText>(R.id.newPasswordTextInputEditText)!!.setText("5678")
        dialog.findViewById<EditText>(R.id.newPasswordConfirmTextInputEditText)!!.setText("5678")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        FunctionHost.settle()
        assertEquals("5678", LockManager.readPath()!!.lockPassword)
    }
}
