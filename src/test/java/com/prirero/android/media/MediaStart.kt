package com.prirero.android.media

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import com.prirero.android.PrireRoActivity
import com.prirero.android.domain.data.model.PrireRoEvent
import com.roche.mytrialconnect.R
import kotlinx.coroutines.runBlocking
import o.ApiEndpoints
import o.App
import o.ServiceLocator
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** The part's start: the launcher activity on the stand-in server, and the app's function broadcast. */
object MediaStart {
    val server: StubServer get() = StubServer.shared()

    fun start(): PrireRoActivity {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, server.baseUrl()).commit()
        runBlocking {
            ServiceLocator.eventRepository().activateEvent(PrireRoEvent("demo", "p1", listOf("en")).apply { nodeUrl = server.nodeUrl() })
        }
        // The host has no GPU: ThemeHelper asks EGL (native) for the largest texture once per process; the answer is given here.
        com.prirero.android.helpers.ThemeHelper::class.java.getDeclaredField("maxTextureSize").apply { isAccessible = true }.set(null, 4096)
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        // the start's own calls (activation check, device status) settle before the job is driven
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        return activity
    }

    /** Sends a function map the way app scripts and notifications do (the activity runs it on the shown screen). */
    fun runFunction(activity: PrireRoActivity, method: String, params: Map<String, Any?>) {
        val intent = Intent("com.prirero.android.EXECUTE_PRIRERO_FUNCTION").addCategory(App.instance.packageName)
            .putExtra("target_object", hashMapOf("method" to method, "params" to HashMap(params)))
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
        settle { false }
    }

    fun shown(activity: PrireRoActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    fun settle(rounds: Int = 20, done: () -> Boolean) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(20)
        }
    }
}
