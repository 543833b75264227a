package com.prirero.android.functions

import com.bumptech.glide.Priority
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import java.io.InputStream
import java.net.MalformedURLException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import o.OkHttpUrlLoader
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ImageFetchTest {
    private val loader = OkHttpUrlLoader(OkHttpClient())

    private fun fetch(url: String): Any? {
        val result = CompletableFuture<Any?>()
        loader.buildLoadData(url, 0, 0, Options()).fetcher.loadData(Priority.NORMAL, object : DataFetcher.DataCallback<InputStream> {
            override fun onDataReady(data: InputStream?) { result.complete(data?.readBytes()) }
            override fun onLoadFailed(e: Exception) { result.complete(e) }
        })
        return result.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun fetchesServedFilesAndReportsHttpAndUrlFailures() {
        val base = StubServer.shared().baseUrl()
        assertTrue((fetch(base + "files/terms.pdf") as ByteArray).isNotEmpty())
        assertEquals(404, (fetch(base + "files/none.png") as HttpException).statusCode)
        assertTrue(fetch("not a url") is MalformedURLException)
    }
}
