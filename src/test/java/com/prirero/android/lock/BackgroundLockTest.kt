package com.prirero.android.lock

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.preference.PreferenceManager
import androidx.startup.InitializationProvider
import app.LockCredentials
import com.prirero.android.PrireRoActivity
import com.prirero.android.lock.LockStart.settle
import com.prirero.android.utils.RenderValues
import com.roche.mytrialconnect.R
import o.ApiEndpoints
import o.LockController
import o.NavUtils
import o.ServiceLocator
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.time.Duration

/**
 * The app lock is asked for again when the app comes back from the background, also after an outside
 * app returned a result (which lets the activity's next start check pass).
 * Its own sandbox, as its own process: the process lifecycle is process-wide state that other tests'
 * apps would leave started.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["androidx.startup"])
class BackgroundLockTest {
    @Test
    fun theAppBackFromTheBackgroundShowsTheLockAgain() {
        val app = RuntimeEnvironment.getApplication()
        // The host's part: a device creates the manifest's providers (the process lifecycle's startup provider) as the
        // app starts; Robolectric's test runs create none.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        ServiceLocator.lockDataRepository().saveLockUserData(LockCredentials("1234")) {}
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(ApiEndpoints.BASE_URL_KEY, StubServer.shared().baseUrl()).commit()
        settle { LockController.getInstance().lockProperties != null }
        // The host has no GPU: ThemeHelper's one EGL query (largest texture) is answered here, as StartApp does.
        com.prirero.android.helpers.ThemeHelper::class.java.getDeclaredField("maxTextureSize").apply { isAccessible = true }.set(null, 4096)
        val controller = Robolectric.buildActivity(PrireRoActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
        val activity = controller.get()
        fun lock() = activity.supportFragmentManager.findFragmentByTag("app_lock_fragment")
        settle { lock()?.view != null }
        lock()!!.requireView().findViewById<EditText>(R.id.password).setText("1234")
        lock()!!.requireView().findViewById<View>(R.id.dialBackground).performClick()
        settle { lock() == null }

        // a link opened in a browser, which returns to the app with a result
        val browser = ComponentName("org.example.browser", "Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https"); addCategory(Intent.CATEGORY_DEFAULT) })
        NavUtils.openUrl(RenderValues(), activity, "https://example.org/venue")
        settle { shadowOf(activity).peekNextStartedActivityForResult() != null }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)

        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        controller.restart().resume()
        settle { lock()?.view != null }
        assertNotNull(lock())
    }
}
