package com.prirero.android.lock

import android.os.Looper
import android.view.View
import android.widget.EditText
import app.LockCredentials
import com.prirero.android.PrireRoActivity
import com.prirero.android.lock.app.show.ShowLockFragment
import com.roche.mytrialconnect.R
import android.widget.Button
import androidx.preference.PreferenceManager
import com.prirero.android.lock.app.reset.ResetLockDialog
import o.ApiEndpoints
import o.App
import o.LockCheckListener
import stubserver.StubServer
import org.junit.Assert.assertEquals
import o.LockController
import o.LockPropertiesListener
import o.ServiceLocator
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app lock shown on start by the lock check, and unlocked with the stored code. */
@RunWith(RobolectricTestRunner::class)
class AppLockScreenTest {

    private fun settle(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun lockCheckShowsTheLockAndTheStoredCodeOpensIt() {
        ServiceLocator.lockDataRepository().saveLockUserData(LockCredentials("1234")) {}
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_PrireRo)
        val controller = LockController.getInstance()
        LockController.addListener(LockPropertiesListener(controller))
        settle { controller.lockProperties != null }
        LockController.addListener(LockCheckListener(controller, activity.supportFragmentManager))
        val fm = activity.supportFragmentManager
        settle { (fm.findFragmentByTag("app_lock_fragment") as? ShowLockFragment)?.view != null }
        val lock = fm.findFragmentByTag("app_lock_fragment") as ShowLockFragment

        lock.requireView().findViewById<EditText>(R.id.password).setText("1234")
        lock.requireView().findViewById<View>(R.id.dialBackground).performClick()
        settle { fm.findFragmentByTag("app_lock_fragment") == null }
        assertNull(fm.findFragmentByTag("app_lock_fragment"))
        assertNotNull(activity)
    }

    @Test
    fun forgottenCodeMailsAResetCodeToEachAccount() {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, StubServer.shared().baseUrl()).commit()
        ServiceLocator.sharedPreferences("accounts").edit().putString("token", "t")
            .putStringSet("emails", setOf("cleo@example.org")).commit()
        ServiceLocator.lockDataRepository().saveLockUserData(LockCredentials("1234")) {}
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_PrireRo)
        val fm = activity.supportFragmentManager
        LockController.getInstance().show(com.prirero.android.lock.data.LockCommand.SHOW_LOCK, fm)
        settle { (fm.findFragmentByTag("app_lock_fragment") as? ShowLockFragment)?.view != null }
        val lock = fm.findFragmentByTag("app_lock_fragment") as ShowLockFragment
        ResetLockDialog.newInstance().show(lock.childFragmentManager, "app_lock_forgotten_dialog")
        settle { lock.childFragmentManager.findFragmentByTag("app_lock_forgotten_dialog")?.view != null }
        val before = StubServer.shared().appLockResets().size
        lock.childFragmentManager.findFragmentByTag("app_lock_forgotten_dialog")!!.requireView()
            .findViewById<Button>(R.id.ok).performClick()
        settle { StubServer.shared().appLockResets().size == before + 1 }
        assertEquals(o.ResetCodeStore.getResetAppCode()!!.toString(),
            ServiceLocator.sharedPreferences("appLockPreferences").getString("resetAppCode", null))
    }

    @Test
    fun noLockWithinTheExpirationTime() {
        ServiceLocator.lockDataRepository().saveLockUserData(LockCredentials("1234")) {}
        ServiceLocator.sharedPreferences("appLockPreferences").edit().putLong("appLockTime", 60_000L).commit()
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        val controller = LockController.getInstance()
        LockController.addListener(LockPropertiesListener(controller))
        settle { controller.lockProperties != null }
        var checked = false
        LockController.addListener { LockCheckListener(controller, activity.supportFragmentManager).onLockPropertiesChanged(it); checked = true }
        settle { checked }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("app_lock_fragment"))
    }
}
