package com.prirero.android.pdfapp

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.PrireRoActivity
import com.prirero.android.domain.data.model.PrireRoEvent
import com.roche.mytrialconnect.R
import common.PrireRoUri
import kotlinx.coroutines.runBlocking
import o.ApiEndpoints
import o.App
import o.ServiceLocator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File

/** The part's test host: the activity on the stand-in server, with the demo event active. */
object PdfApp {
    val server: StubServer get() = StubServer.shared()
    val eventBase: String get() = server.nodeUrl() + "/api/v1/eid/demo/"

    private var started: org.robolectric.android.controller.ActivityController<PrireRoActivity>? = null

    /** The activity's receivers sit in a process-wide broadcast manager: a test ends its activity. */
    fun stop() {
        started?.pause()?.stop()?.destroy()
        started = null
    }

    fun start(): PrireRoActivity {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, server.baseUrl()).commit()
        // The host has no GPU: ThemeHelper asks EGL (native) for the largest texture once per process; the answer is given here.
        com.prirero.android.helpers.ThemeHelper::class.java.getDeclaredField("maxTextureSize").apply { isAccessible = true }.set(null, 4096)
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().also { started = it }.get()
        settle { false }
        val event = PrireRoEvent("demo", "p1", listOf("en")).apply { nodeUrl = server.nodeUrl(); actCode = "DEMO2026" }
        runBlocking { ServiceLocator.eventRepository().activateEvent(event) }
        return activity
    }

    /** Uploads a file through an app script that stores its files; answers the file's media URL. */
    fun upload(file: File, type: String): String {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("pid", "p1")
            .addFormDataPart("file", file.name, file.readBytes().toRequestBody(type.toMediaType())).build()
        val answer = OkHttpClient().newCall(Request.Builder().url(eventBase + "appscripts/notes/save").post(body).build())
            .execute().body!!.string()
        return ObjectMapper().readTree(answer).path("response").path("_files").path(0).path("url").asText()
    }

    /**
     * Runs a function as the activity's execute-function receiver does: parsed from its map, on the
     * nav host's primary fragment. (Not by the broadcast: activities of earlier tests still listen.)
     */
    fun run(activity: PrireRoActivity, method: String, params: Map<String, Any?>) {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        PrireRoUri.fromMap(mapOf("method" to method, "params" to HashMap(params))).toFunction()
            .execute(host.childFragmentManager.primaryNavigationFragment!!)
    }

    fun destination(activity: PrireRoActivity): Int? =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.currentDestination?.id

    fun settle(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }
}
