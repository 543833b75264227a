package com.prirero.android

import android.content.Intent
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prirero.android.lock.app.set.SetLockFragment
import com.roche.mytrialconnect.R
import o.AppLockState
import o.ServiceLocator
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/**
 * The system's launch of the manifest's activity, each test standing for a process of its own: the
 * activity an earlier test launched ends, and the process-wide local broadcast manager is a new one
 * (the old one still holds the receivers of activities that earlier tests started); and, as in a new process, the
 * start checks the app lock (an earlier test's activity result left the process-wide skip of the next check set).
 */
object Launch {
    /** The launched activity's lifecycle, for a test where the user leaves the app and comes back. */
    var running: ActivityController<PrireRoActivity>? = null
        private set

    /** With no code stored (a fresh install), the user then sets the first one ([firstCode]) unless [setFirstCode] is false. */
    fun activity(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), setFirstCode: Boolean = true): ActivityController<PrireRoActivity> {
        end()
        val fresh = setFirstCode && ServiceLocator.lockDataRepository().lockUserData == null
        ReflectionHelpers.setStaticField(LocalBroadcastManager::class.java, "mInstance", null)
        AppLockState.getInstance().skipLockCheck = false
        // The host has no GPU: ThemeHelper's one EGL query (largest texture) is answered here, as StartApp does.
        com.prirero.android.helpers.ThemeHelper::class.java.getDeclaredField("maxTextureSize").apply { isAccessible = true }.set(null, 4096)
        return Robolectric.buildActivity(PrireRoActivity::class.java, intent).setup().also { running = it; if (fresh) firstCode(it.get()) }
    }

    /** A fresh install's start check shows the set-lock screen: the user types a first code twice and it goes once the code is saved. */
    fun firstCode(activity: FragmentActivity, code: String = "1234") {
        val fm = activity.supportFragmentManager
        fun settle(done: () -> Boolean) {
            val deadline = System.nanoTime() + Duration.ofSeconds(30).toNanos()
            while (System.nanoTime() < deadline) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); if (done()) return; Thread.sleep(10) }
            throw AssertionError("the set-lock screen did not come and go")
        }
        settle { (fm.findFragmentByTag("app_lock_fragment") as? SetLockFragment)?.view != null }
        val root = fm.findFragmentByTag("app_lock_fragment")!!.requireView()
        root.findViewById<EditText>(R.id.password).setText(code)
        root.findViewById<EditText>(R.id.password_confirm).apply { setText(code) }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        settle { fm.findFragmentByTag("app_lock_fragment") == null }
        ShadowToast.reset() // the saved code's toast is gone by the time the user goes on
    }

    fun end() {
        running?.let { runCatching { it.pause().stop().destroy() } }
        running = null
    }
}
