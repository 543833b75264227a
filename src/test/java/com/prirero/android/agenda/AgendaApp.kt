package com.prirero.android.agenda

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.prirero.android.PrireRoActivity
import com.prirero.android.StoredEvent
import com.prirero.android.utils.RenderValues
import com.roche.mytrialconnect.R
import o.ApiEndpoints
import o.App
import o.NavUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.URL
import java.time.Duration

/**
 * The launcher activity on the stand-in server (with the demo event stored and active, through the
 * shared helper); a NavDoc of the event's bootstrap opens through the activity's execute-function
 * receiver (prirero://opennav with the NavDoc as its parameters, as a link or script runs it).
 */
object AgendaApp {
    val server: StubServer get() = StubServer.shared()

    fun start(): PrireRoActivity {
        // The host has no GPU: ThemeHelper's one EGL query (largest texture) is answered here, as StartApp does.
        com.prirero.android.helpers.ThemeHelper::class.java.getDeclaredField("maxTextureSize").apply { isAccessible = true }.set(null, 4096)
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, server.baseUrl()).commit()
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        // with no stored event the activity heads for the landing page
        settle(8000) { activity.navController.currentDestination?.id == R.id.fragment_landing }
        StoredEvent.activate()
        return activity
    }

    /** The event's bootstrap NavDoc [navId], run as `prirero://opennav` with the NavDoc itself. */
    fun openNav(activity: PrireRoActivity, navId: String) {
        val bootstrap = URL(server.nodeUrl() + "/api/v1/eid/demo/bootstrap").readText()
        val mapper = com.prirero.android.utils.ObjectMapperFactory.getMapper()
        val navDoc = mapper.readTree(bootstrap).let { it["navs"] ?: it }[navId]
        NavUtils.openUrl(RenderValues(), activity, "prirero://opennav?" + java.net.URLEncoder.encode(mapper.writeValueAsString(navDoc), "UTF-8"))
    }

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
