package com.prirero.android.settings

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.LockCredentials
import com.prirero.android.StoredEvent
import com.prirero.android.functions.FunctionHost
import com.prirero.android.lock.event.edit.EditLockCodeDialog
import com.roche.mytrialconnect.R
import o.LockManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The openappsettings function opens the settings; with the app lock's code set (as the first start sets it), their
 * event lock code entry says the event lock is disabled and changes nothing.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun openAppSettingsShowsTheSettingsWhoseLockCodeEntryTheAppLockDisables() {
        val activity = FunctionHost.start()
        // the open event and the code its set-lock screen stored
        StoredEvent.activate()
        LockManager.saveLockUserData(LockCredentials("1234"))

        FunctionHost.run(activity, "prirero://openappsettings")
        val settings = FunctionHost.top(activity) as SettingsFragment
        settings.listView.getChildAt(0).performClick()
        FunctionHost.settle()
        val dialog = (settings.parentFragmentManager.findFragmentByTag(SettingsFragment.DIALOG_TAG) as EditLockCodeDialog).requireDialog() as AlertDialog
        assertEquals("App lock is set, event lock is disabled", dialog.findViewById<TextView>(R.id.event_lock_subtitle)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        FunctionHost.settle()
        assertEquals("1234", LockManager.readLockUserData()!!.lockPassword)
    }
}
