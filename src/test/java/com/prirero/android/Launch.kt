package com.prirero.android

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/**
 * The system's launch of the manifest's activity, each test standing for a process of its own: the
 * activity an earlier test launched ends, and the process-wide local broadcast manager is a new one
 * (the old one still holds the receivers of activities that earlier tests started).
 */
object Launch {
    /** The launched activity's lifecycle, for a test where the user leaves the app and comes back. */
    var running: ActivityController<PrireRoActivity>? = null
        private set

    fun activity(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)): ActivityController<PrireRoActivity> {
        end()
        ReflectionHelpers.setStaticField(LocalBroadcastManager::class.java, "mInstance", null)
        // The host has no GPU: ThemeHelper's one EGL query (largest texture) is answered here, as StartApp does.
        com.prirero.android.helpers.ThemeHelper::class.java.getDeclaredField("maxTextureSize").apply { isAccessible = true }.set(null, 4096)
        return Robolectric.buildActivity(PrireRoActivity::class.java, intent).setup().also { running = it }
    }

    fun end() {
        running?.let { runCatching { it.pause().stop().destroy() } }
        running = null
    }
}
