package o

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * The app's branding: a name the account server knows (GET branding/NAME), kept in the
 * "app_config" preferences once applied.
 */
class BrandingManager {

    interface Callback {
        fun onSuccess()
        fun onError()
    }

    /** Asks the server for the branding; onSuccess only when it knows it. */
    fun applyBranding(branding: String, callback: Callback) {
        val request = Request.Builder().url(TokenEncoder.encode(branding)).build()
        ServiceLocator.httpClient().newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) = callback.onError()

            override fun onResponse(call: Call, response: Response) {
                response.use { if (it.code == 200) callback.onSuccess() else callback.onError() }
            }
        })
    }

    /** A saved branding (a rebranding) replaces the bundled one. */
    fun hasRebranding(): Boolean = ServiceLocator.sharedPreferences("app_config").getString("branding", null) != null

    val rebranding: String
        get() = ServiceLocator.sharedPreferences("app_config").getString("branding", null) ?: ""

    /** The brand the app shows from now on; an empty one goes back to the bundled brand. */
    fun setBranding(branding: String) {
        if (branding.isBlank()) ServiceLocator.sharedPreferences("app_config").edit().remove("branding").apply() else saveBranding(branding)
    }

    /** Checks the brand on the server, answering on the main thread. */
    fun setBranding(branding: String, callback: Callback) {
        val main = android.os.Handler(android.os.Looper.getMainLooper())
        applyBranding(branding, object : Callback {
            override fun onSuccess() { main.post { callback.onSuccess() } }
            override fun onError() { main.post { callback.onError() } }
        })
    }

    fun saveBranding(branding: String) {
        ServiceLocator.sharedPreferences("app_config").edit().putString("branding", branding.trim()).apply()
    }
}
