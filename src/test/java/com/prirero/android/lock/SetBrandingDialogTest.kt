/*
 * Shows SetBrandingDialog on a plain FragmentActivity with the base URL pointed at StubServer,
 * then types an unknown branding followed by a known one. The unknown name produces a toast,
 * leaves OK enabled and keeps the current branding. The known name closes the dialog and is kept
 * under branding in the app_config preferences.
 */
package com.prirero.android.lock

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.prirero.android.branding.set.SetBrandingDialog
import com.roche.mytrialconnect.R
import common.AppConfig
import o.ApiEndpoints
import o.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** The re-brand dialog against the stand-in server: a known branding is applied, an unknown one refused. */
@RunWith(RobolectricTestRunner::class)
class SetBrandingDialogTest {

    /**
     * Idles the main looper up to 200 times, 25 ms apart, and returns as soon as done holds.
     */
    private fun settle(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun appliesAKnownBrandingAndRefusesAnUnknownOne() {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, StubServer.shared().baseUrl()).commit()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_PrireRo)
        val dialog = SetBrandingDialog.newInstance()
        dialog.show(activity.supportFragmentManager, "set_branding")
        // The dialog's view exists only after the show transaction has run on the main looper.
        settle { dialog.view != null }
        val root = dialog.requireView()

        root.findViewById<EditText>(R.id.brandingTextInputEditText).setText("nobrand")
        root.findViewById<Button>(R.id.ok).performClick()
        // The toast is the sign that the refusal has been handled.
        settle { ShadowToast.getLatestToast() != null }
        // OK is usable after the refusal, so another name can be tried.
        assertTrue(root.findViewById<Button>(R.id.ok).isEnabled)
        // The refused name did not replace the branding, which is still default.
        assertEquals("default", AppConfig.instance.branding())

        root.findViewById<EditText>(R.id.brandingTextInputEditText).setText("default")
        root.findViewById<Button>(R.id.ok).performClick()
        // The dialog removing itself is the sign that the branding was applied.
        settle { !dialog.isAdded }
        assertEquals("default", App.context.getSharedPreferences("app_config", 0).getString("branding", null))
    }
}
