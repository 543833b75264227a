/*
 * Builds a Flow of values of type T for one DataSource, either by converting the source's own
 * params or by asking the event repository to fetch from a URL. The load path checks the source
 * type first: Enum sources never touch the network. Other sources need an active event; its node
 * URL and eid go into a URL built by a method found through ClassResolver. The request is then
 * dispatched to getDataFlow or postDataFlow with headers and params that have had their tokens
 * rendered through MustacheHelper and renderValues. The shared renderValues holder means later
 * renders pick up whatever values it then contains.
 */
package com.prirero.android.models.ds

import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import com.prirero.android.models.DataSource
import com.prirero.android.utils.RenderValues
import o.ServiceLocator as AppModule
import common.ClassResolver
import o.EventRepository as DataRepository
import o.MustacheHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineDispatcher as _desc
import o.DispatcherProvider
import o.getDataFlow
import o.postDataFlow

/**
 * Facade for loading json values
 * for a datasource
 */
class SourceLoader(
    val dataSource: DataSource,
    private val docId: String? = null, //optional docId

    //helper to render variable tokens in data sources
    val renderValues: RenderValues = RenderValues(),

    val scope: CoroutineScope = AppModule.applicationScope,
    val repository: DataRepository = AppModule.eventRepository(),
    val dispatcher: _desc = DispatcherProvider.io()
) {

    /**
     * docId is private, so this accessor is how the inlined load builds its error messages; a null
     * docId prints as "null".
     */
    fun getDocId():String? {
        return docId
    }

    companion object {
        /**
         * JvmStatic with JvmOverloads gives Java callers forDataSource(ds) and forDataSource(ds,
         * docId); the scope, repository and dispatcher always take their defaults here.
         */
        @JvmStatic
        @JvmOverloads
        fun forDataSource(dataSource: DataSource, docId: String? = null) =
            SourceLoader(dataSource, docId)
    }

    /**
     * Get the datasource value for the current set event or an empty flow if none set
     */
    inline fun <reified T : Any> load(cache: Boolean = true): Flow<T> {
        //If we have an enum just return it
        if (DataSource.Type.Enum == dataSource.sourceType) {
            // The reified T keeps the full generic type, so Jackson can convert params into, for
            // example, a List of strings rather than a raw map.
            val enumType = jacksonTypeRef<T>()
            return flow { emit(jacksonObjectMapper().convertValue(dataSource.params, enumType)) }.flowOn(dispatcher)
        }

        //fetch through the repository
        if (repository.hasActiveEvent) {
            val event = repository.activeEvent
            // Headers are rendered once here and used by both the GET and the POST request.
            val headers = getRenderedHeaders()

            val (url, method, params) = when (dataSource.sourceType) {
                DataSource.Type.URL -> {
                    // A null method becomes an empty string, which matches neither GET nor POST
                    // below and so throws.
                    val method = (dataSource.method ?: "").uppercase()
                    val nodeUrl = event.nodeUrl
                    val eid = event.eid
                    // the url prefix for the event is built by a method looked up by reflection
                    val nodeApiUrl = try {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        (ClassResolver.resolve(
                            33 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                            if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1,
                            View.MeasureSpec.getMode(0).toChar()
                        ) as Class<*>)
                            .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java)
                            .invoke(null, nodeUrl, eid) as String?
                    } catch (e: Throwable) {
                        // Reflective invoke wraps a thrown exception in InvocationTargetException;
                        // rethrowing its cause exposes the real error to the flow's caller.
                        throw e.cause ?: e
                    }
                    // URL sources have no body params, so a POST of this kind sends an empty map.
                    Triple(
                        nodeApiUrl + getRenderedString(dataSource.sourceUrl),
                        method,
                        null
                    )
                }
                DataSource.Type.JavaScript -> {
                    val nodeUrl = event.nodeUrl
                    val eid = event.eid
                    val scriptPath = getRenderedString(dataSource.jsPath)
                    // the script url is built by a method looked up by reflection
                    val url = try {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        (ClassResolver.resolve(
                            33 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1),
                            android.os.Process.myPid() shr 22,
                            TextUtils.getOffsetBefore("", 0).toChar()
                        ) as Class<*>)
                            .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java)
                            .invoke(null, nodeUrl, eid, scriptPath) as String
                    } catch (e: Throwable) {
                        // As above, the wrapped cause is rethrown in place of the reflection
                        // wrapper.
                        throw e.cause ?: e
                    }
                    val params = getRenderedParams()
                    // JavaScript sources are always posted, whatever dataSource.method says, with
                    // the source's rendered params as the body.
                    Triple(url, "POST",params)
                }
                else -> {
                    // Only URL and JavaScript can reach here, because Enum returned early.
                    throw IllegalStateException("Unknown ds type for: ${getDocId().toString()} - ${dataSource.sourceType.toString()}")
                }
            }

            when (method) {
                "GET" -> {
                    // with(repository) puts the repository in receiver scope for getDataFlow.
                    with(repository) {
                        return getDataFlow<T>(url, headers, cache)
                    }
                }
                "POST" -> {
                    with(repository) {
                        // buildParams turns the params map into the form postDataFlow takes.
                        val queryParams = buildParams(params ?: emptyMap<String, Any>())
                        return postDataFlow<T>(url, queryParams, headers, cache)
                    }
                }
                else -> throw IllegalStateException("Unknown method type for: ${getDocId()}")
            }
        }

        //No event set - return empty
        return emptyFlow()
    }

    fun getRenderedString(value:String?): String = MustacheHelper.render(value, renderValues)

    /**
     * Render any tokens in all headers for the data source
     */
    fun getRenderedHeaders():Map<String, String> {
        // Keys and values are both rendered. If two keys render to the same text, the later entry
        // overwrites the earlier one in the HashMap.
        return (dataSource.sourceHeaders ?: mapOf()).entries.associateTo(HashMap()) { e ->
            MustacheHelper.render(e.key, renderValues) to MustacheHelper.render(e.value, renderValues)
        }
    }

    /**
     * Force a reload of the ds, optionally from the cache
     */
    fun reload(cache: Boolean = true) {

        scope.launch {
            // Collecting the flow only runs the fetch. Values are discarded, and any error,
            // including the IllegalStateException cases in load, is swallowed by the empty catch.
            load<Any>(cache).catch {}.collect()
        }
    }

    /**
     * With null params, renderMap receives an empty map.
     */
    fun getRenderedParams(): Map<String, Any> = MustacheHelper.renderMap(dataSource.params ?: emptyMap(), renderValues)
}
