package com.prirero.android.screens

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import com.prirero.android.Launch
import com.prirero.android.PrireRoActivity
import com.prirero.android.utils.RenderValues
import com.roche.mytrialconnect.R
import o.ApiEndpoints
import o.App
import o.NavUtils
import o.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.URLEncoder

/** The app started as StartApp starts it, and function URIs run on it the way the app runs them. */
object ScreensApp {
    val server: StubServer get() = StubServer.shared()

    fun start(): PrireRoActivity {
        // The store is shared by the tests of one run: the start is a fresh install's, with no stored event or account.
        val repository = ServiceLocator.eventRepository()
        runBlocking(Dispatchers.IO) {
            repository.database.eventDao().fetchAllEvents().forEach { repository.deleteEvent(it) }
            repository.database.eventDao().observeAccounts().first().forEach { repository.deleteAccount(it) }
        }
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, server.baseUrl()).commit()
        val activity = Launch.activity().get()
        // the start ends on the landing page (no stored event)
        settle { activity.navController.currentDestination?.id != R.id.fragment_splash }
        return activity
    }

    /** Runs a prirero function URI through the activity's execute-function receiver. */
    fun run(activity: PrireRoActivity, uri: String) = NavUtils.openUrl(RenderValues(), activity, uri)

    fun openNav(activity: PrireRoActivity, navDoc: String) =
        run(activity, "prirero://opennav?" + URLEncoder.encode(navDoc, "UTF-8"))

    fun shown(activity: PrireRoActivity): Fragment? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment
    }

    /** Runs the main looper (clock held) until [done], waiting up to twenty seconds for other threads. */
    fun settle(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    fun texts(view: View?, out: MutableList<String> = ArrayList()): List<String> {
        if (view == null || !view.isShown) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }
}
