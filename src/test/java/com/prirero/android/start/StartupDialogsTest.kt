/*
 * Launches the app activity under Robolectric with external storage reported removed, after
 * storing the shared StubServer's base URL under ApiEndpoints.BASE_URL_KEY. It finds the
 * NoStorageDialog through StartupDialogs.NO_STORAGE_TAG and checks its title. It then reports
 * storage mounted and pauses and resumes the same controller. After that, the same fragment
 * manager must hold nothing under that tag.
 */
package com.prirero.android.start

import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.prirero.android.Launch
import com.prirero.android.dialogs.NoStorageDialog
import o.ApiEndpoints
import o.App
import o.StartupDialogs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import stubserver.StubServer

/** The launch with no external storage shows its dialog; back in the app with storage mounted, the dialog is gone. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS")
class StartupDialogsTest {
    @Test
    fun missingStorageShowsItsDialogUntilStorageIsBackOnResume() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, StubServer.shared().baseUrl()).commit()
        val controller = Launch.activity()
        val fm = controller.get().supportFragmentManager
        // Runs the tasks queued on the main looper, so the dialog's fragment has been added before
        // the lookup; without this step the cast below would fail on null.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fm.findFragmentByTag(StartupDialogs.NO_STORAGE_TAG) as NoStorageDialog
        val title = dialog.requireDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)
        assertEquals("No storage found", title.text.toString())

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fm.findFragmentByTag(StartupDialogs.NO_STORAGE_TAG) as DialogFragment?)
    }
}
