/*
 * Fetches a remote image as an InputStream for Glide through an OkHttp call factory. loadData
 * parses the URL, builds a request and enqueues it. The nested ResponseCallback stores the
 * response body on the fetcher and passes its byte stream to Glide's callback, or reports a
 * failure. cleanup closes the body stored from that response, and cancel cancels the stored call.
 */
package o

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL
import okhttp3.Call
import okhttp3.Request
import okhttp3.ResponseBody

class OkHttpFetcher(private val client: okhttp3.Call.Factory, private val url: String) :
    DataFetcher<InputStream> {

    /**
     * This is internal so ResponseCallback can set it; cleanup closes whatever it holds.
     */
    internal var responseBody: ResponseBody? = null
    private var stream: InputStream? = null
    /**
     * Volatile makes the call written by loadData visible to a cancel that runs on another thread.
     */
    @Volatile
    private var call: Call? = null

    override fun cleanup() {
        if (stream != null) {
            stream?.close()
        }
        if (responseBody != null) {
            responseBody!!.close();
        }
    }

    override fun cancel() {
        // If loadData has not created a call yet, or the URL was malformed, cancel does nothing.
        if (call != null) {
            call!!.cancel();
        }
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    override fun loadData(
        priority: Priority,
        callback: DataFetcher.DataCallback<in InputStream>
    ) {

        val urlParam = try {
            URL(url)
        } catch (e: MalformedURLException) {
            Logger.logError(e)

            callback.onLoadFailed(MalformedURLException("Following url: $url is malformed"))
            null
        }

        if (urlParam != null) {
            val request = Request.Builder().url(urlParam).build()
            call = client.newCall(request)
            call?.enqueue(ResponseCallback(callback, this))
        }

    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    class ResponseCallback internal constructor(
        private val callback: DataFetcher.DataCallback<in InputStream>,
        private val fetcher: OkHttpFetcher
    ) : okhttp3.Callback {
        override fun onFailure(call: Call, e: IOException) {

            callback.onLoadFailed(e)
        }

        override fun onResponse(
            call: Call,
            response: okhttp3.Response) {
            // The body is stored before the success check, so cleanup closes it for error
            // responses too.
            fetcher.responseBody = response.body

            if (response.isSuccessful) {

                if (fetcher.responseBody != null) {
                    callback.onDataReady(
                        fetcher.responseBody!!.byteStream())
                } else {
                    // A successful response without a body is still reported as a failure, with
                    // code 404.
                    callback.onLoadFailed(
                        HttpException(
                            "respondBody is null", 404)
                    )
                }
            } else {
                callback.onLoadFailed(
                    HttpException(response.message,
                        response.code)
                )
            }
        }

    }

}
