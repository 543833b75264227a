/*
 * Plugs OkHttpFetcher into Glide for string models. Factory builds a loader around one shared
 * OkHttpClient, and buildLoadData pairs a GlideUrl cache key made from the string with a fetcher
 * for that same string.
 */
package o

import com.bumptech.glide.load.Options as DecodeOptions
import com.bumptech.glide.load.model.GlideUrl as ImageKey
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream
import okhttp3.OkHttpClient

class OkHttpUrlLoader(private val client: OkHttpClient) : ModelLoader<String, InputStream> {

    override fun buildLoadData(
        model: String,

        width: Int,

        height: Int,

        options: DecodeOptions
    ): ModelLoader.LoadData<InputStream> {
        // Width, height and options are ignored, so every size of the same URL shares one cache
        // key.
        return ModelLoader.LoadData(ImageKey(model), OkHttpFetcher(client , model))
    }

    override fun handles(model: String): Boolean {
        // Every string is accepted here, so a malformed URL only fails later, in
        // OkHttpFetcher.loadData.
        return true
    }

    class Factory(private val client: okhttp3.OkHttpClient) : ModelLoaderFactory<String, InputStream> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> {
            return OkHttpUrlLoader(client)
        }

        /**
         * The client is not closed here, because it is owned by whoever passed it in.
         */
        override fun teardown() {}
    }
}
