package o

import android.app.Application
import android.content.Context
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
    }

    /** Makes sure the folder of cached images exists before image tasks write to it. */
    fun prepareImageCache() {
        File(cacheDir, "images").mkdirs()
    }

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
