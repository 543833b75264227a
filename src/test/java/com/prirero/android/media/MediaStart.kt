package com.prirero.android.media

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.prirero.android.FunctionBroadcast
import com.prirero.android.Launch
import com.prirero.android.PrireRoActivity
import com.prirero.android.StoredEvent
import com.roche.mytrialconnect.R
import o.ApiEndpoints
import o.App
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** The media tests' start: the launcher activity on the stand-in server, and the app's function broadcast. */
object MediaStart {
    val server: StubServer get() = StubServer.shared()

    fun start(): PrireRoActivity {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, server.baseUrl()).commit()
        StoredEvent.activate()
        val activity = Launch.activity().get()
        // the start's own calls (activation check, device status) settle before the job is driven
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        return activity
    }

    /** Sends a function map the way app scripts and notifications do (the activity runs it on the shown screen). */
    fun runFunction(activity: PrireRoActivity, method: String, params: Map<String, Any?>) {
        FunctionBroadcast.send(method, params)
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
