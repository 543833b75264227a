/*
 * Base class for background POSTs to the backend. Each new instance refreshes the shared headers
 * and turns its endpoint into an absolute, normalized URL. doInBackground then posts the body map
 * along with the device's local IP.
 */
package o

import com.prirero.android.tasks.BackEndTask
import java.io.IOException
import java.net.URI
import java.util.HashMap

abstract class BrandingTask(private var endpoint: String, private val post: Map<String, String>) : BackEndTask() {
    @Throws(IOException::class)
    override fun doInBackground(params: Array<Any>): Any {
        return RemoteUrlLoader(this.endpoint, headers).postWith(post, hashMapOf("localip" to IpAddressProvider.getIpAddress()))
    }

    companion object {
        /**
         * A single map, so the most recently created task's values apply to every task.
         */
        private val headers = HashMap<String, String>()
    }

    init {
        // The headers are shared by all tasks and refreshed whenever a task is created.
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json"
        headers["branding"] = AppConfig.getInstance().branding()
        headers["scheme"] = AppConfig.getInstance().scheme()
        headers["language"] = LanguageProvider.getSystemIso639Language()
        headers["deviceId"] = AppConfig.getInstance().deviceId()
        // An endpoint without an http or https scheme gets the base URL prefixed, so "user/info"
        // becomes base URL plus "user/info".
        if (!this.endpoint!!.startsWith("http://") && !this.endpoint!!.startsWith("https://")) {
            this.endpoint = ApiEndpoints.getBaseUrl() + this.endpoint
        }
        // Normalizing removes "." and "dir/.." segments, so "a/./b/../c" becomes "a/c".
        this.endpoint = URI(this.endpoint).normalize().toString()
    }
}
