/*
 * Shows a carousel of slides loaded from the nav document's data source. onCreateView builds the
 * CarouselNavView and, unless slides are already held in mData, builds a Flow of slide lists that
 * depends on the source type. Enum sources are converted from inline data. JavaScript and URL
 * sources build a URL through a builder resolved at runtime, then read cached responses from the
 * event DAO while a GET or POST request runs on start. Each emission hides the loading view and is
 * observed as LiveData on the view lifecycle, then handed to displaySlides, which stores the
 * slides and selects the pager position. That position survives recreation through the saved-state
 * key "pager_position" and is updated through setPosition.
 */
package com.prirero.android.fragments

import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.lifecycle.asLiveData
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.R
import com.prirero.android.models.DataSource
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.models.ds.ReloadStringFlow
import o.CarouselNavViewController as CarouselNavView
import common.ClassResolver
import o.EventRepository as DataRepository
import common.Logger as ErrorLogger
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class CarouselNavFragment : NavFragment<NavDoc, CarouselNavView>() {

    /**
     * Last slides displayed; when non-null, onCreateView redisplays them instead of loading again.
     */
    protected var mData: List<Map<String, Any?>>? = null
    /**
     * Page index selected after slides are bound; defaults to 0, set by setPosition, saved and
     * restored through the instance-state bundle.
     */
    protected var mPagerPosition: Int = 0

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("pager_position", mPagerPosition)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only restores when state was saved; on first creation the position stays 0.
        savedInstanceState?.let {
            mPagerPosition = it.getInt("pager_position")
        }
    }

    override fun onStart() {
        super.onStart()
        // Tags the fragment's root view with the companion constant on every start.
        view!!.tag = WITH_PAGER_TAG
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val layoutToInflate = inflateFragmentView(inflater, container, R.layout.fragment_carousel_nav)
        // The view controller must exist before loading begins, since showLoading and the emission
        // handler act on it.
        navView = CarouselNavView(this@CarouselNavFragment, navDoc, layoutToInflate)
        // Loading runs only when no slides are retained, so a recreated view with retained data
        // makes no request.
        if (mData == null) {
            (navView as CarouselNavView).showLoading()
            // Paired with trackDsLoadFinished in the observer below, which runs on each emitted
            // slide list.
            trackDsLoadStart()
            // With no sourceLoader nothing is loaded and the loading view shown above is never
            // hidden.
            navDoc!!.sourceLoader?.let { sourceLoader ->
                val response: Flow<List<Map<String, Any?>>> = when (sourceLoader.dataSource.sourceType) {
                    // Enum sources hold their slides inline; Jackson's convertValue turns the
                    // source into a list of maps in a single emission on the loader's dispatcher,
                    // with no network call.
                    DataSource.Type.Enum -> {
                        val reference = object : TypeReference<List<Map<String, Any?>>>() {}
                        flow {
                            emit(ObjectMapperFactory.getObjectMapper()
                                    .convertValue(sourceLoader.dataSource.source, reference))
                        }.flowOn(sourceLoader.dispatcher)
                    }
                    else -> {
                        // Without an active event there is nothing to load
                        try {
                            // Reading an uninitialised activeEvent throws, which is mapped to null
                            // here so the whole branch falls through to emptyFlow.
                            sourceLoader.repository.activeEvent
                        } catch (e: UninitializedPropertyAccessException) {
                            null
                        }?.let { activeEvent ->
                            val sourceHeaders = sourceLoader.getRenderedHeaders()
                            val method: String
                            val url: String
                            val params: Map<String, Any?>?
                            when (sourceLoader.dataSource.sourceType) {
                                // JavaScript sources are always sent as POST with the rendered
                                // params, to a URL built from nodeUrl, eid and the rendered
                                // jsPath.
                                DataSource.Type.JavaScript -> {
                                    val nodeUrl = activeEvent.nodeUrl
                                    val eid = activeEvent.eid
                                    val jsPath = sourceLoader.getRenderedString(sourceLoader.dataSource.jsPath)
                                    // The URL builder is resolved at runtime and called by method name
                                    url = try {
                                        (ClassResolver.resolve(32 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                                ExpandableListView.getPackedPositionType(0L),
                                                Drawable.resolveOpacity(0, 0).toChar()) as Class<*>)
                                                .getMethod("AudioAttributesCompatParcelizer", String::class.java,
                                                        String::class.java, String::class.java)
                                                .invoke(null, nodeUrl, eid, jsPath) as String
                                    } catch (e: Throwable) {
                                        // Reflective invocation wraps the builder's exception, so
                                        // its cause is rethrown; when there is no cause, the
                                        // caught throwable itself is rethrown.
                                        throw e.cause ?: e
                                    }
                                    params = sourceLoader.getRenderedParams()
                                    method = "POST"
                                }
                                DataSource.Type.URL -> {
                                    // A missing method becomes an empty string, which reaches the
                                    // unknown-method error below; for example "get" becomes "GET".
                                    method = (sourceLoader.dataSource.method ?: "").uppercase(Locale.getDefault())
                                    val nodeUrl = activeEvent.nodeUrl
                                    val eid = activeEvent.eid
                                    // The URL builder is resolved at runtime and called by method name
                                    val baseUrl = try {
                                        val uptimeMillis = SystemClock.uptimeMillis()
                                        (ClassResolver.resolve(TextUtils.lastIndexOf("", '0', 0, 0) + 33,
                                                uptimeMillis.compareTo(0L) - 1,
                                                (-1 - ImageFormat.getBitsPerPixel(0)).toChar()) as Class<*>)
                                                .getMethod("RemoteActionCompatParcelizer", String::class.java,
                                                        String::class.java)
                                                .invoke(null, nodeUrl, eid) as String?
                                    } catch (e: Throwable) {
                                        throw e.cause ?: e
                                    }
                                    // The rendered sourceUrl is appended to the built base; params
                                    // stay null, so a POST from this branch sends an empty map.
                                    url = baseUrl + sourceLoader.getRenderedString(sourceLoader.dataSource.sourceUrl)
                                    params = null
                                }
                                else ->
                                    throw IllegalStateException("Unknown ds type for: ${sourceLoader.getDocId()} - ${sourceLoader.dataSource.sourceType}")
                            }
                            // Both branches build the same pipeline and differ only in the DAO
                            // key: GET queries with 0, POST with the hash of the built params.
                            when (method) {
                                "GET" -> {
                                    val repository = sourceLoader.repository
                                    // Falls back to an empty string if activeEvent is still
                                    // uninitialised at this point.
                                    val appPid = try {
                                        repository.activeEvent.appEIDPID
                                    } catch (e: UninitializedPropertyAccessException) {
                                        ""
                                    }
                                    val reference = object : TypeReference<List<Map<String, Any?>>>() {}
                                    // A cold flow that emits the stored response string for this
                                    // url, key and appPid only when a row exists.
                                    val cachedResponses = flow { repository.database.eventDao()
                                            .query(url, 0, appPid)?.let { emit(it) } }
                                    // Cached strings pass through ReloadStringFlow and are parsed
                                    // into slide lists with Jackson on the repository dispatcher.
                                    ReloadStringFlow(cachedResponses)
                                            .map { DataRepository.jacksonConverter.readValue(it, reference) }
                                            .flowOn(repository.dispatcher)
                                            .onStart {
                                                // The request runs before the cached flow is
                                                // collected; cancellation is rethrown so the
                                                // collector stops, while other failures are only
                                                // logged and the cached data can still be emitted.
                                                try {
                                                    repository.request("GET", url,
                                                            headers = sourceHeaders,
                                                            useCache = true)
                                                } catch (e: CancellationException) {
                                                    throw e
                                                } catch (e: Exception) {
                                                    ErrorLogger.log(e)
                                                }
                                            }
                                }
                                "POST" -> {
                                    val repository = sourceLoader.repository
                                    // A null params map becomes an empty map before the repository
                                    // builds the request body.
                                    val requestParams = repository.buildParams(params ?: emptyMap<String, Any?>())
                                    // The hash of the built params is the DAO key that separates
                                    // POST responses for the same url.
                                    val paramsHash = requestParams.hashCode()
                                    val appPid = try {
                                        repository.activeEvent.appEIDPID
                                    } catch (e: UninitializedPropertyAccessException) {
                                        ""
                                    }
                                    val reference = object : TypeReference<List<Map<String, Any?>>>() {}
                                    val cachedResponses = flow { repository.database.eventDao()
                                            .query(url, paramsHash, appPid)?.let { emit(it) } }
                                    ReloadStringFlow(cachedResponses)
                                            .map { DataRepository.jacksonConverter.readValue(it, reference) }
                                            .flowOn(repository.dispatcher)
                                            .onStart {
                                                try {
                                                    repository.request("POST", url,
                                                            requestParams, sourceHeaders, true)
                                                } catch (e: CancellationException) {
                                                    throw e
                                                } catch (e: Exception) {
                                                    ErrorLogger.log(e)
                                                }
                                            }
                                }
                                else ->
                                    throw IllegalStateException("Unknown method type for: ${sourceLoader.getDocId()}")
                            }
                        } ?: emptyFlow()
                    }
                }
                // Every emission hides the loading view; catch logs upstream errors and ends the
                // flow, so the observer receives no further slides.
                response.onEach {
                    val carouselView = navView
                    carouselView?.getViewHolder()?.loadingView?.visibility = View.GONE
                }.catch { error ->
                    ErrorLogger.log(error)
                }.asLiveData().observe(viewLifecycleOwner) {
                    trackDsLoadFinished()
                    displaySlides(it)
                }
            }
        } else {
            // Retained slides are shown again directly, without load tracking.
            displaySlides(mData)
        }
        return (navView as CarouselNavView).getView()
    }

    override fun initAnalyticsTracking() {
        super.initAnalyticsTracking()
        // Adds the nav document's data source to the analytics event set up by the superclass.
        analyticsNavEvent.setDataSource(navDoc!!.dataSource)
    }

    override fun onReloadTriggered() {
        // Delegates reloading to the source loader; does nothing when the document has none.
        navDoc!!.sourceLoader?.reload()
    }

    /**
     * Update the slides data and display it.
     * Called once fetched by the DataSource
     * or over UI if already fetched before.
     *
     * @param slidesData the slides to show
     */
    protected fun displaySlides(slidesData: List<Map<String, Any?>>?) {
        // Kept so the next onCreateView can skip loading and redisplay these slides.
        mData = slidesData
        val carouselView = navView as CarouselNavView
        val pagerPosition = mPagerPosition
        with(carouselView) {
            // The adapter's items are replaced wholesale and fully notified, then the stored page
            // is reselected.
            adapter.items = slidesData
            adapter.notifyDataSetChanged()
            selectPage(pagerPosition)
        }
    }

    fun setPosition(position: Int) {
        // Only stores the index; it takes effect on the next displaySlides call and in saved
        // state, and does not move the pager itself.
        mPagerPosition = position
    }

    companion object {
        /**
         * Tag value set on the fragment's root view in onStart.
         */
        const val WITH_PAGER_TAG = "with_pager"
    }
}
