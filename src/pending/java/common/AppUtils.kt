/*
 * Singleton of app-wide helpers for the package name, a fixed version string, permission checks, a
 * one-shot height callback after layout, and a list of visibility listeners. On first access it
 * takes the MainApplication instance and registers activity lifecycle callbacks, so the
 * application must already exist by then. Only PrireRoActivity lifecycle events reach the private
 * notify methods, and destroying such an activity also empties the listener list.
 */
package common

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentManager
import com.prirero.android.PrireRoActivity
import java.util.LinkedList

object AppUtils {

    /**
     * No-op base so subclasses override only the lifecycle callbacks they need.
     */
    abstract class SimpleActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    private val appVisibleListeners: MutableList<Any> = LinkedList()
    private val application: MainApplication = MainApplication.getInstance()
    private val tag = "CouchTyper"
    /**
     * Read once when the object is initialised; later changes to the feature setting are not seen.
     */
    val isEnabled: Boolean = FeatureSettings.isEnabled()
    fun packageName(): String {
        return application.packageName
    }

    fun version(): String {
        return "2.4.0+1"
    }

    fun hasPermission(permissionToCheck: String): Boolean {
        return PermissionCompat.checkSelfPermission(application, permissionToCheck) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * A null view is logged and no callback happens.
     */
    fun doOnPreDraw(view: View?, callBack: HeightCallback) {
        if (view == null) {
            AppLog.log(tag, "Unable to perform action after view creation since it's null")
            return
        }
        val listener = object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val height = view.height
                // The listener removes itself before calling back, so the callback runs once;
                // returning false cancels that draw pass.
                view.viewTreeObserver.removeOnPreDrawListener(this)
                callBack.onHeight(height)
                return false
            }
        }
        view.viewTreeObserver.addOnPreDrawListener(listener)
    }

    /**
     * Any exception while emptying the list is reported to CrashReporter with the current thread
     * name as a custom key, and is not rethrown.
     */
    fun clearListeners(supportFragmentManager: FragmentManager) {
        try {
            val iterator = appVisibleListeners.iterator()
            while (iterator.hasNext()) {
                iterator.next()
                iterator.remove()
            }
        } catch (e: Exception) {
            CrashReporter.getInstance().core.controller.setCustomKey("appVisibleListeners-thread", Thread.currentThread().name)
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Runs on first access to AppUtils, registering the callbacks once for the app's lifetime.
     */
    init {
        // Only PrireRoActivity events count, and saving instance state is treated the same as
        // stopping.
        application.registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks() {
            override fun onActivityStopped(activity: Activity) {
                if (activity is PrireRoActivity) {
                    notifyStopped()
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                if (activity is PrireRoActivity) {
                    notifyStopped()
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (activity is PrireRoActivity) {
                    notifyDestroyed()
                    appVisibleListeners.clear()
                }
            }
        })
    }

    private fun notifyStopped() {
    }

    private fun notifyDestroyed() {
    }

    interface HeightCallback {
        fun onHeight(height: Int)
    }
}
