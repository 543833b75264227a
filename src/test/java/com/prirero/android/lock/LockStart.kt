package com.prirero.android.lock

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import com.prirero.android.Launch
import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.SyncViewModel
import com.roche.mytrialconnect.R
import o.ApiEndpoints
import o.App
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** The lock tests' start: the app pointed at the stand-in server, its init settled, then the activity. */
object LockStart {
    /** Bounded in real time: the stand-in server and the store answer on their own threads, slower on a loaded machine. */
    fun settle(done: () -> Boolean) {
        val deadline = System.nanoTime() + Duration.ofSeconds(30).toNanos()
        while (System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** The start's sync screen shown and its outcome in: the sync activates the open event again before it ends. */
    fun synced(activity: PrireRoActivity) = settle {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val sync = host.childFragmentManager.primaryNavigationFragment
        sync is SyncFragment && sync.view != null && ViewModelProvider(sync)[SyncViewModel::class.java].syncEvent.value != null
    }

    fun start(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), setFirstCode: Boolean = true): PrireRoActivity {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, StubServer.shared().baseUrl()).commit()
        // The process's start settles (the app's init reads the lock properties) before the system launches the activity.
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        val activity = Launch.activity(intent, setFirstCode).get()
        activity.setTheme(R.style.Theme_PrireRo)
        return activity
    }
}
