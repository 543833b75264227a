package com.prirero.android.activation

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.prirero.android.Launch
import com.prirero.android.PrireRoActivity
import o.ApiEndpoints
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The activation tests' start: the launcher activity on the stand-in server, as StartApp runs it. */
object ActivationStart {
    private var controller: org.robolectric.android.controller.ActivityController<PrireRoActivity>? = null

    /** A link opened in a browser while the app runs: the activity whose manifest filter takes it receives it as a new intent. */
    fun open(link: String) {
        val view = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link)).addCategory(android.content.Intent.CATEGORY_BROWSABLE)
        val taker = RuntimeEnvironment.getApplication().packageManager.resolveActivity(view, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY)
        if (taker?.activityInfo?.name == PrireRoActivity::class.java.name) controller!!.newIntent(view)
        settle()
    }

    fun start(intent: android.content.Intent? = null): FragmentActivity {
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, StubServer.shared().baseUrl()).commit()
        val controller = if (intent == null) Launch.activity() else Launch.activity(intent)
        this.controller = controller
        val activity = controller.get()
        settle()
        return activity
    }

    /** Lets the main looper and the network calls settle (about two seconds), then waits up to 20 s more for [done]. */
    fun settle(done: () -> Boolean = { true }) {
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        repeat(400) { if (done()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
    }

    fun current(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
            ?: activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.lastOrNull()

    fun texts(view: View?): List<String> = when {
        view == null || !view.isShown -> emptyList()
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
