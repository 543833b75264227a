package com.prirero.android.start

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import o.ApiEndpoints
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (README): the host's part under Robolectric. Robolectric creates the
 * Application the manifest names; this creates the providers the manifest declares, starts the
 * stand-in server, points the app's base-URL setting at it, launches the manifest's launcher
 * activity, lets the main looper and the network calls settle (two seconds), prints
 * the screen's visible texts, and those of any dialog over it, and writes target/start-screen.png.
 * A device has its external storage mounted: the host reports it so. A fresh install shows the landing page with
 * the set-lock screen (a dialog) over it, asking for the app lock's first code.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The host has no GPU: ThemeHelper's one EGL query (largest texture) is answered here.
        com.prirero.android.helpers.ThemeHelper::class.java.getDeclaredField("maxTextureSize").apply { isAccessible = true }.set(null, 4096)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, StubServer.shared().baseUrl()).commit()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // A device creates the providers the manifest declares as the app starts (the process lifecycle's
        // startup provider among them); Robolectric's test runs create none.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        println("application: ${app.javaClass.name}, launcher activity: ${launcher.name}")
        val activityClass = Class.forName(launcher.name).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

        val root = activity.window.decorView
        printTexts(root)
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { println("dialog:"); printTexts(it.window!!.decorView) }
        val out = File("target/start-screen.png")
        out.parentFile.mkdirs()
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen written to ${out.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("text: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
