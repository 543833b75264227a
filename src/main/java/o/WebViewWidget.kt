package o

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The web view of a web nav screen: it loads [pageUrl] with [headers] when asked, runs the screen's
 * scripts (on load, and on appear while active) and hands each navigation to its listener:
 * "prirero" urls are run as functions, others load here only when the listener allows it.
 */
@SuppressLint("ViewConstructor", "SetJavaScriptEnabled")
class WebViewWidget(
    context: Context,
    val pageUrl: String,
    val headers: Map<String, String>,
    noCache: Boolean
) : WebView(context) {

    /** Told when a page has finished loading. */
    interface ProgressListener {
        fun onLoadFinished()
    }

    interface OnUrlRequestedListener {
        /** Whether [uri] may load in this view. */
        fun onUrlRequested(uri: Uri): Boolean

        /** A "prirero" url the page asked for. */
        fun onPrireRoUrl(url: String)
    }

    private var progressListener: ProgressListener? = null
    private var urlRequestedListener: OnUrlRequestedListener? = null
    private var onLoadJs: String? = null
    private var willAppearJs: String? = null
    private var didAppearJs: String? = null
    private var active = false
    private var loadRequested = false
    private var pageLoaded = false

    val isActive: Boolean
        get() = active

    init {
        if (noCache) {
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
        }
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                !allowLoading(request.url)

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                pageLoaded = false
            }

            override fun onPageFinished(view: WebView, url: String?) {
                pageLoaded = true
                onLoadJs?.let { evaluateJavascript(it, null) }
                if (active) {
                    runAppearJs()
                }
                progressListener?.onLoadFinished()
            }
        }
    }

    private fun allowLoading(uri: Uri): Boolean {
        if ("prirero" == uri.scheme) {
            urlRequestedListener?.onPrireRoUrl(uri.toString())
            return false
        }
        return urlRequestedListener?.onUrlRequested(uri) ?: true
    }

    private fun runAppearJs() {
        willAppearJs?.let { evaluateJavascript(it, null) }
        didAppearJs?.let { evaluateJavascript(it, null) }
    }

    fun setProgressListener(listener: ProgressListener?) {
        progressListener = listener
    }

    fun setOnUrlRequestedListener(listener: OnUrlRequestedListener?) {
        urlRequestedListener = listener
    }

    fun setOnLoadJs(js: String) {
        onLoadJs = js
    }

    fun setWillAppearJs(js: String) {
        willAppearJs = js
    }

    fun setDidAppearJs(js: String) {
        didAppearJs = js
    }

    /** Becoming active on a loaded page runs the appear scripts. */
    fun setActive(active: Boolean) {
        val appearing = active && !this.active
        this.active = active
        if (appearing && pageLoaded) {
            runAppearJs()
        }
    }

    /** Loads [pageUrl] the first time; a view taken again from the pool keeps its page. */
    fun load() {
        if (!loadRequested) {
            loadRequested = true
            loadUrl(pageUrl, headers)
        }
    }
}
