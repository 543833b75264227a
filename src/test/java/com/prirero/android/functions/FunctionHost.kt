package com.prirero.android.functions

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.prirero.android.PrireRoActivity
import com.prirero.android.R
import com.prirero.android.utils.RenderValues
import o.ApiEndpoints
import com.prirero.android.Launch
import o.NavUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import com.google.firebase.messaging.RemoteMessage
import o.PushMessagingService

/** Starts the launcher activity on the stand-in server and runs function URIs the way the app does. */
object FunctionHost {
    /** The started activity's lifecycle (pause it to put the app in the background). */
    lateinit var controller: ActivityController<PrireRoActivity>

    /** The launch (Launch), on a fresh install with its first app-lock code set unless [setFirstCode] is false. */
    fun start(setFirstCode: Boolean = true): PrireRoActivity {
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, StubServer.shared().baseUrl()).commit()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        controller = Launch.activity(launch, setFirstCode)
        val activity = controller.get()
        settle()
        return activity
    }

    /** Runs a function URL as the app does (a notification's URLs): the activity's execute-function broadcast. */
    fun run(activity: PrireRoActivity, target: String) {
        NavUtils.openUrl(RenderValues(), activity, target)
        settle()
    }

    /** The screen on top, on which the activity runs a function. */
    fun top(activity: PrireRoActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    fun settle(rounds: Int = 10) = repeat(rounds) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }

    /** Settles until [done] (work the app moved off the main thread), five seconds at most. */
    fun settleUntil(done: () -> Boolean) {
        repeat(100) { if (done()) return; settle(1) }
    }

    /** A push message as the messaging service receives it. */
    fun push(data: Map<String, String>) {
        Robolectric.buildService(PushMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("app").setData(data).build())
        settle()
    }
}
