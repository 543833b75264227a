package com.prirero.android.agenda

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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

/**
 * The launcher's cold start on the stand-in server with the demo event stored as the current one
 * (through the shared helper): the sync screen activates it again and loads it up to the bootstrap's
 * hidden key, having registered the event's NavDocs; a NavDoc then opens by its id, as a link or
 * script opens it: `opennav` with its `nav_id` through the activity's function broadcast.
 */
object AgendaApp {
    val server: StubServer get() = StubServer.shared()

    fun start(): PrireRoActivity {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, server.baseUrl()).commit()
        StoredEvent.activate()
        val activity = Launch.activity().get()
        val syncStop = { activity.findViewById<TextView>(R.id.text_loading)?.text?.contains("cannot be cast") == true }
        repeat(400) { if (syncStop()) return activity; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        error("the sync screen did not reach its stop")
    }

    /** The event's NavDoc [navId], opened by `opennav` with its id. */
    fun openNav(navId: String) = FunctionBroadcast.send("opennav", mapOf("nav_id" to navId))

    fun shown(activity: PrireRoActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    fun settle(maxMs: Int = 2000, done: () -> Boolean) {
        repeat(maxMs / 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
    }

    fun texts(view: View?, out: MutableList<String> = ArrayList()): List<String> {
        if (view == null || !view.isShown) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }
}
