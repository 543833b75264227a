package com.prirero.android.start

import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.prirero.android.dialogs.NoStorageDialog
import o.ResumeDialogs
import o.StartupDialogs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS")
class StartupDialogsTest {
    @Test
    fun missingStorageShowsItsDialogUntilStorageIsBackOnResume() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager

        StartupDialogs.show(fm)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fm.findFragmentByTag(StartupDialogs.NO_STORAGE_TAG) as NoStorageDialog
        val title = dialog.requireDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)
        assertEquals("No storage found", title.text.toString())

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ResumeDialogs.show(fm)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fm.findFragmentByTag(StartupDialogs.NO_STORAGE_TAG) as DialogFragment?)
    }
}
