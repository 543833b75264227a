package o

import android.app.Application
import android.content.Context
import androidx.preference.PreferenceManager
import java.io.File

/**
 * The app's Application: holds the process-wide instance and application context for code that
 * has no Context of its own.
 */
open class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = applicationContext
        // the app lock's properties, read once for the lock checks (LockCheckListener)
        LockController.addListener(LockPropertiesListener(LockController.getInstance()))
        // the branding config's cache and source; the launcher activity refreshes it (Branding.refresh)
        Branding.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        Branding.dataSource = BrandingDataSource()
        // the cached repository that the background step releases, then the foreground/background work on the process lifecycle
        app.RepositoryManager.instance = app.RepositoryManager(this, ServiceLocator.httpClient())
        androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle.addObserver(com.prirero.android.di.ComponentManager())
    }

    @Volatile
    private var started = false

    /** The start-up steps for code the system starts without the activity (the job service): once per process. */
    @Synchronized
    fun ensureStarted() {
        if (started) return
        prepareImageCache()
        AppIdentity.ensureLoaded()
        started = true
    }

    /** Makes sure the folder of cached images exists before image tasks write to it. */
    fun prepareImageCache() {
        File(cacheDir, "images").mkdirs()
    }

    /** The app's manifest as the JS bridge and the activation send it, read anew on each call (AppManifest). */
    val manifest: Map<String, Any>
        get() = com.prirero.android.models.AppManifest(this).manifestMap

    /** This installation's app id (kept by AppIdentity). */
    fun appId(): String = AppIdentity.appId()

    /** The screen's width and height in dp, set by the host activity when it starts. */
    @Volatile
    private var screenSize: String = ""

    fun setScreenSize(size: String) {
        screenSize = size
    }

    /** The battery as the host activity's battery receiver last saw it. */
    @Volatile
    private var batteryLevel: Double = 0.0
    @Volatile
    private var batteryStatus: Int = android.os.BatteryManager.BATTERY_STATUS_UNKNOWN
    @Volatile
    private var pluggedState: Int = 0

    fun setBatteryLevel(level: Double) {
        batteryLevel = level
    }

    fun setBatteryStatus(status: Int) {
        batteryStatus = status
    }

    fun setPluggedState(plugged: Int) {
        pluggedState = plugged
    }

    fun currentBatteryStatus(): Int = batteryStatus

    fun currentPluggedState(): Int = pluggedState

    /** A tablet is a device whose smallest screen width is at least 600dp. */
    fun isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

    companion object {
        /** Set in onCreate; a public static field for Java callers. */
        @JvmStatic
        lateinit var instance: App

        @JvmStatic
        lateinit var context: Context
    }
}
