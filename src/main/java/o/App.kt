package o

import android.app.Application
import android.content.Context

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

    companion object {
        @JvmStatic
        lateinit var instance: App
            private set

        @JvmStatic
        lateinit var context: Context
            private set
    }
}
