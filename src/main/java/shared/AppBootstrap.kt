package shared

import o.App
import o.AppIdentity

/**
 * The app's start-up steps for code the system starts without the activity (the job service):
 * run once per process, before the first job.
 */
class AppBootstrap private constructor() {
    @Volatile
    private var started = false

    @Synchronized
    fun ensureStarted() {
        if (started) return
        App.instance.prepareImageCache()
        AppIdentity.ensureLoaded()
        started = true
    }

    companion object {
        @JvmStatic
        val instance: AppBootstrap by lazy { AppBootstrap() }
    }
}
