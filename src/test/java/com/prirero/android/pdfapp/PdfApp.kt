package com.prirero.android.pdfapp

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.FunctionBroadcast
import com.prirero.android.Launch
import com.prirero.android.PrireRoActivity
import com.prirero.android.StoredEvent
import com.roche.mytrialconnect.R
import o.ApiEndpoints
import o.App
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File

/** The PDF tests' host: the activity on the stand-in server, with the demo event active. */
object PdfApp {
    val server: StubServer get() = StubServer.shared()
    val eventBase: String get() = server.nodeUrl() + "/api/v1/eid/demo/"

    /** The activity's receivers sit in a process-wide broadcast manager: a test ends its activity. */
    fun stop() = Launch.end()

    fun start(): PrireRoActivity {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, server.baseUrl()).commit()
        val activity = Launch.activity().get()
        settle { false }
        StoredEvent.activate()
        return activity
    }

    /** Uploads a file through an app script that stores its files; answers the file's media URL. */
    fun upload(file: File, type: String, base: String = eventBase): String {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("pid", "p1")
            .addFormDataPart("file", file.name, file.readBytes().toRequestBody(type.toMediaType())).build()
        val answer = OkHttpClient().newCall(Request.Builder().url(base + "appscripts/notes/save").post(body).build())
            .execute().body!!.string()
        return ObjectMapper().readTree(answer).path("response").path("_files").path(0).path("url").asText()
    }

    /** Sends a function the way app scripts and notifications do: the activity's function broadcast. */
    fun run(activity: PrireRoActivity, method: String, params: Map<String, Any?>) {
        FunctionBroadcast.send(method, params)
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
