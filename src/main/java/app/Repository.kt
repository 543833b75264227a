package app

import android.content.Context
import okhttp3.OkHttpClient

/** A screen's cached remote data: the last data loaded, and the responses its HTTP client keeps. */
class Repository(context: Context, private val okHttpClient: OkHttpClient) {
    var cachedData: Any? = null

    /** Empties the stored contents: the client's cached responses. */
    fun clear() {
        okHttpClient.cache?.evictAll()
    }
}
