/*
 * Runs server-side app scripts for the repository's active event and turns their replies into
 * client actions. A script call builds its URL from the event's node URL, event id and script
 * path. It then sends the params either as a plain post or as a multipart upload with file parts,
 * passes every reply through handleEvents, and converts the reply's "response" entry to the
 * caller's type. The on-load, on-show and on-hide hooks fetch a batch of script results in one GET
 * and feed each result to handleEvents. handleEvents dispatches events through ActionDispatcher,
 * merges several steps events into one and turns openDocument events into a further script call,
 * while the hooks do nothing when no active event exists.
 */
package com.prirero.android.appscripts

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory.getObjectMapper
import java.io.File
import java.net.URLConnection
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.MediaType.Companion.toMediaType
import o.ActionDispatcher
import o.App
import o.ServiceLocator as AppDependencies
import common.AppLogger
import o.AppScriptRepository
import common.ClassResolver as ClassLookup
import o.FileUtils as UriPathResolver
import o.DispatcherProvider

/**
 * All three defaults come from the service locator and the dispatcher provider; scope owns every
 * coroutine launched here, and dispatcher runs the network work and the params serialization.
 */
class AppScriptsExecutor(
    val repository: AppScriptRepository = AppDependencies.appScriptRepository(),
    val scope: CoroutineScope = AppDependencies.applicationScope,
    val dispatcher: CoroutineDispatcher = DispatcherProvider.io()
) {

    /**
     * Fire-and-forget entry that wraps a script path and params in an AppScriptInfo; emitted
     * values are collected and dropped, and any failure in the flow is logged and handed to
     * errorCallback when one is given, instead of reaching the scope.
     */
    @JvmOverloads
    fun executeAppScript(jsSourceName: String, params: Map<String, Any?> = emptyMap(), errorCallback: ((error: Throwable) -> Unit)? = null) {
        scope.launch {
            // The params map is cast to non-null values for AppScriptInfo; with T as Any the
            // converted response is taken as it comes.
            executeAppScriptFlow<Any>(AppScriptInfo(jsPath = jsSourceName, params = params as Map<String, Any>))
                .catch {
                    AppLogger.error(null, it)
                    errorCallback?.invoke(it)
                }
                .collect()
        }
    }

    /**
     * Same as the path-based overload but takes a ready AppScriptInfo, which lets the caller
     * choose the post type and list params.
     */
    @JvmOverloads
    fun executeAppScript(appScriptInfo: AppScriptInfo, errorCallback: ((error: Throwable) -> Unit)? = null) {
        scope.launch {
            executeAppScriptFlow<Any>(appScriptInfo)
                .catch {
                    AppLogger.error(null, it)
                    errorCallback?.invoke(it)
                }
                .collect()
        }
    }

    /**
     * Executes an app script and emits its response converted to [T]. The active event of the repository
     * must be set when this executes.
     *
     * @param appScriptInfo the path, params and post type of the app script
     */
    inline fun <reified T : Any>
        /**
         * Nothing runs until the flow is collected, and each collection sends one request; flowOn
         * puts the request, handleEvents and the conversion on dispatcher. Example: a reply
         * {"events":[...], "response":{"id":5}} first has its events dispatched, then {"id":5} is
         * converted to T; a reply without a "response" entry emits nothing.
         */
        executeAppScriptFlow(appScriptInfo: AppScriptInfo): Flow<T> {
        // The reified type reference is captured here so the Jackson conversion at the end keeps
        // T's generic arguments, such as List<Foo>.
        val responseType = jacksonTypeRef<T>()

        return flow<Map<String, Any?>> {
            // The active event is read from the service locator's repository at collection time,
            // not from the repository field.
            val activeEvent = AppDependencies.appScriptRepository().activeEvent

            val apiRoot = activeEvent.nodeUrl
            val eid = activeEvent.eid
            // A bare "openDocument" path becomes "actions/open-document" before the URL is built.
            val scriptName = fixOpenDocumentPath(appScriptInfo.path)
            // builds the app script url from node url, event id and script name via reflection
            val appScriptUrl = try {
                (ClassLookup.resolve(
                    33 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
                    ExpandableListView.getPackedPositionType(0L),
                    TextUtils.indexOf("", "").toChar()
                ) as Class<*>)
                    .getMethod(
                        "AudioAttributesCompatParcelizer",
                        String::class.java,
                        String::class.java,
                        String::class.java
                    )
                    .invoke(null, apiRoot, eid, scriptName) as String
            } catch (e: Throwable) {
                // A reflective invoke wraps errors thrown inside the target method, so the cause
                // is rethrown to give the flow's catch the real error.
                throw e.cause ?: e
            }

            // Missing params become an empty map so the multipart builders and the post always get
            // a map.
            val params = appScriptInfo.params ?: emptyMap()

            // For any post type other than the two multipart ones, the body is listParams when
            // set, else params, sent as a plain post.
            val result = when (appScriptInfo.postType) {
                AppScriptInfo.AppScriptInfoPostType.MULTIPART_FEED_POST -> {
                    // Feed posts send the serialized params as one part plus the media file and,
                    // for videos, a thumbnail part.
                    val (paramPart, data) = postFeedImageOrVideoMultipart(params)

                    repository.writeMultipart(
                        url = appScriptUrl,
                        json = paramPart,
                        parts = data
                    )
                }
                AppScriptInfo.AppScriptInfoPostType.MULTIPART_NOTES_POST -> {

                    // Note posts send the params part plus one part per newly attached image in
                    // the note body.
                    val parts = postNoteImagesMultipart(params)
                    val (paramPart, data) = parts
                    repository.writeMultipart(
                        url = appScriptUrl,
                        json = paramPart,
                        parts = data
                    )
                }
                else ->
                    repository.post(appScriptUrl, appScriptInfo.listParams ?: params)
            }

            // A Success emits the reply map, an Error ends the flow with its exception, and any
            // other result emits nothing, so the flow completes empty.
            when (result) {
                is NetworkResult.Success -> emit(result.data)
                is NetworkResult.Error -> throw result.exception
                else -> {
                    // no-op
                }
            }
        }
            // route the events of every response to handleEvents
            .onEach { handleEvents(it) }
            .mapNotNull { it["response"] }
            // convert the response into the requested type
            .map { responseJSON -> AppScriptRepository.objectMapper.convertValue(responseJSON, responseType) }
            .flowOn(dispatcher)
    }

    /**
     * Builds the params part and the file parts of a feed post from the "_media_meta" map, whose
     * "data" entry holds a local file path.
     */
    suspend fun postFeedImageOrVideoMultipart(appScriptParams: Map<String, Any?>):
        Pair<MultipartBody.Part, MutableList<MultipartBody.Part>> {

        // Shallow copy: nested maps such as _media_meta stay shared with the caller's params, so
        // removing the thumbnail below also edits the caller's map.
        val modifiedParams = appScriptParams.toMutableMap()
        val mediaMeta = appScriptParams["_media_meta"] as MutableMap<String, Any>

        val parts = mutableListOf<MultipartBody.Part>()

        // Without a "data" entry only the params part is sent.
        if (mediaMeta.containsKey("data")) {
            val mediaPath = mediaMeta["data"] as String
            val mediaData = File(mediaPath)
            // The MIME type is guessed from the file name alone, e.g. clip.mp4 gives video/mp4 and
            // takes the video branch.
            val mimeType = URLConnection.getFileNameMap().getContentTypeFor(mediaPath)
            if (mimeType.startsWith("video")) {
                // if it is the video let's build the thumbnail, payload data
                modifiedParams["_thumbnail_meta"] = mediaMeta["thumbnail"] as Map<String, Any>
                mediaMeta.remove("thumbnail")
                // create part
                val videoPart = mediaData.asRequestBody(mimeType.toMediaType())
                parts.add(MultipartBody.Part.createFormData("media", mediaData.name, videoPart))

                val thumbnailMeta = modifiedParams["_thumbnail_meta"] as Map<String, Any>
                val thumbnailPath = thumbnailMeta["data"] as String
                val thumbnailData = File(thumbnailPath)
                // create part
                val thumbnailPart = thumbnailData.asRequestBody("image/jpeg".toMediaType())
                parts.add(
                    MultipartBody.Part.createFormData(
                        "thumbnail",
                        thumbnailData.name,
                        thumbnailPart
                    )
                )
            } else {
                // create part
                val mediaPart = mediaData.asRequestBody(mimeType.toMediaType())
                parts.add(MultipartBody.Part.createFormData("media", mediaData.name, mediaPart))
            }
        }
        // Serialized after the edits above so the params part matches the uploaded parts.
        val paramPart = convertParamsToPart(modifiedParams)

        return Pair(paramPart, parts)
    }

    /**
     * Builds the params part and one file part per locally picked image block in the note's
     * rich_text_body.
     */
    suspend fun postNoteImagesMultipart(appScriptParams: Map<String, Any?>):
        Pair<MultipartBody.Part, MutableList<MultipartBody.Part>> {

        val modifiedParams = appScriptParams.toMutableMap()
        // The note map is shared with modifiedParams, and filter keeps the same block maps, so the
        // edits made below to each block show up in the serialized params.
        val note = appScriptParams["note"] as MutableMap<String, Any?>?
        // only the image blocks of the note's rich text body
        val uploadImages = (note?.get("rich_text_body")
            as List<MutableMap<String, Any?>>?)?.filter { it["type"] == "image" }

        val parts = mutableListOf<MultipartBody.Part>()
        // Blocks with image_data are uploaded as files; blocks without it are images already on
        // the server and only get an id.
        uploadImages!!.forEach { uploadImage ->
            val imageData = uploadImage["image_data"] as Map<String, Any>?
            if (imageData != null) {
                // The part name ties the block to its file, e.g. timestamp 1712 gives the key
                // "media-1712", which is stored on the block as media_key.
                val mediaKey = "media-${uploadImage["timestamp"]}"
                uploadImage["media_key"] = mediaKey
                uploadImage["content_type"] = imageData["content_type"] as String

                // resolve the local file path of the image uri
                val mediaPath = UriPathResolver.getPath(
                    App.instance as Context,
                    Uri.parse(imageData["data"] as String?)
                )
                // The image URI in image_data's "data" entry has been resolved to a local path
                // through UriPathResolver before the file is read here.
                val imageFile = File(mediaPath)
                // create part
                val imagePart = imageFile
                    .asRequestBody((imageData["content_type"] as String?)?.toMediaType())
                // image_data is dropped so the local URI is not sent in the params JSON.
                uploadImage.remove("image_data")
                parts.add(
                    MultipartBody.Part
                        .createFormData(mediaKey, imageFile.name, imagePart)
                )
            } else {
                val url = uploadImage["url"] as String
                // The id is the first non-empty path segment, e.g. "/abc123/photo.jpg" gives
                // "abc123".
                val id = url.split("/").filter { it.isNotEmpty() }
                uploadImage["id"] = id[0]
            }
        }
        val paramPart = convertParamsToPart(modifiedParams)

        return Pair(paramPart, parts)
    }

    /**
     * Serializes the params map to JSON on the dispatcher and wraps it as the form field "params".
     */
    suspend fun convertParamsToPart(appScriptParams: Map<String, Any?>): MultipartBody.Part =
        withContext(dispatcher) {
            MultipartBody.Part.createFormData(
                "params",
                getObjectMapper().writeValueAsString(appScriptParams)
            )
        }

    /**
     * Does nothing without an active event; otherwise it builds the batch URL from the node URL
     * and event id through a reflectively resolved static method, then fetches it.
     */
    fun executeOnLoadAppScripts() {
        if (repository.hasActiveEvent) {
            val activeEvent = repository.activeEvent
            val apiRoot = activeEvent.nodeUrl
            val eid = activeEvent.eid
            // builds the app script url from node url and event id via reflection
            val appScriptUrl = try {
                (ClassLookup.resolve(
                    32 - Color.argb(0, 0, 0, 0),
                    SystemClock.currentThreadTimeMillis().compareTo(-1L) - 1,
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                ) as Class<*>)
                    .getMethod("MediaBrowserCompat\$ItemReceiver", String::class.java, String::class.java)
                    .invoke(null, apiRoot, eid) as String
            } catch (e: Throwable) {
                // Unwraps the reflective wrapper so callers see the underlying error; it is thrown
                // on the calling thread, not inside the scope.
                throw e.cause ?: e
            }
            executeAppEventAppScripts(appScriptUrl)
        }
    }

    /**
     * Same flow as executeOnLoadAppScripts, but the URL comes from the resolved class's
     * AudioAttributesImplApi26Parcelizer method.
     */
    fun executeOnShowAppScripts() {
        if (repository.hasActiveEvent) {
            val activeEvent = repository.activeEvent
            val apiRoot = activeEvent.nodeUrl
            val eid = activeEvent.eid
            // builds the app script url from node url and event id via reflection
            val appScriptUrl = try {
                (ClassLookup.resolve(
                    View.combineMeasuredStates(0, 0) + 32,
                    ViewConfiguration.getTapTimeout() shr 16,
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                ) as Class<*>)
                    .getMethod("AudioAttributesImplApi26Parcelizer", String::class.java, String::class.java)
                    .invoke(null, apiRoot, eid) as String
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            executeAppEventAppScripts(appScriptUrl)
        }
    }

    /**
     * Same flow as executeOnLoadAppScripts, but the URL comes from the resolved class's read
     * method.
     */
    fun executeOnHideAppScripts() {
        if (repository.hasActiveEvent) {
            val activeEvent = repository.activeEvent
            val apiRoot = activeEvent.nodeUrl
            val eid = activeEvent.eid
            // builds the app script url from node url and event id via reflection
            val appScriptUrl = try {
                (ClassLookup.resolve(
                    TextUtils.indexOf("", '0') + 33,
                    TextUtils.indexOf("", ""),
                    (-1 - TextUtils.indexOf("", '0')).toChar()
                ) as Class<*>)
                    .getMethod("read", String::class.java, String::class.java)
                    .invoke(null, apiRoot, eid) as String
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            executeAppEventAppScripts(appScriptUrl)
        }
    }

    /**
     * Fetches a batch of script results and hands each one to handleEvents; keys are ignored, and
     * only values that are maps are handled.
     */
    private fun executeAppEventAppScripts(url: String) {
        // Appends platform, env, timezone and lang, e.g.
        // ...?platform=android&env=native&timezone=UTC&lang=en-US.
        scope.launch {
            // patch with required query params
            val queryParamUrl = Uri.parse(url).buildUpon()
                .appendQueryParameter("platform", "android")
                .appendQueryParameter("env", "native")
                .appendQueryParameter("timezone", TimeZone.getDefault().id)
                .appendQueryParameter("lang", Locale.getDefault().toLanguageTag())
                .toString()

            // Errors are only logged here, with no callback, and other result kinds are ignored.
            when (val result = repository.fetch<Map<String, Any>>(queryParamUrl)) {
                is NetworkResult.Success -> {
                    result.data.entries.forEach { (_, appScriptData: Any) ->
                        if (appScriptData is Map<*, *>) {
                            @Suppress("UNCHECKED_CAST")
                            handleEvents(appScriptData as Map<String, Any>)
                        }
                    }
                }
                is NetworkResult.Error ->
                    AppLogger.error(null, result.exception)
                else -> {
                    // no-op
                }
            }
        }
    }

    /*****************************************************************************************************************
     *  Handle App_Scripts Events
     */

    fun handleEvents(responseJSON: Map<String, Any?>) {
        // Any Exception from a cast or a dispatch is logged and ends handling, so events after the
        // failing one are not sent.
        try {
            @Suppress("UNCHECKED_CAST")
            val events = responseJSON["events"] as List<HashMap<String, Any?>>? ?: return
            // multiple steps events are merged and sent as one
            val steps = events.filter { (it["method"] as? String ?: "") == "steps" }
            var stepsHandled = false

            // Merging needs at least two steps events and at least two non-empty params among
            // them. Example: with three steps events, one having empty params, a single event
            // {method: steps, params: {list: [p1, p2]}} is dispatched and all three originals are
            // skipped; with only one non-empty params nothing merges and each steps event is
            // dispatched alone.
            if (steps.size > 1) {
                // Params that are missing or not a map count as empty and are left out of the
                // merged list.
                val stepsParams = steps.map { it["params"] as? Map<*, *> ?: mapOf<String, Any>() }
                val params = stepsParams.filter { it.isNotEmpty() }

                if (params.size > 1) {
                    // log the data for good measure!
                    AppLogger.info(params.toString())

                    val aggregateEvents = mapOf(
                        "method" to "steps",
                        "params" to mapOf("list" to params)
                    )

                    // send the one event
                    ActionDispatcher.dispatch(aggregateEvents)
                    stepsHandled = true
                }
            }

            // Events are handled in list order, and a merged steps event is dispatched before all
            // of them.
            events.forEach { event: HashMap<String, Any?> ->
                val action = event["method"] as? String ?: ""
                if (action == "openDocument") {
                    val params = event["params"] as? Map<String, Any?> ?: mapOf()
                    // openDocument events start a new script call with the event's params, routed
                    // to actions/open-document by fixOpenDocumentPath; the events in that call's
                    // reply come back through handleEvents later.
                    executeAppScript(action, params)
                } else if (action == "steps") {
                    // steps events already sent merged are skipped
                    if (!stepsHandled) ActionDispatcher.dispatch(event)
                } else {
                    ActionDispatcher.dispatch(event)
                }
            }
        } catch (exception: Exception) {
            AppLogger.logException(exception, "AppscriptsExecutor - handleDataEvents")
        }
    }

    /**
     * Maps the openDocument action to its app script path.
     */
    fun fixOpenDocumentPath(path: String): String {
        // Any other path passes through unchanged.
        return if (path == "openDocument") {
            "actions/open-document"
        } else {
            path
        }
    }
}
