/*
 * Binds a row whose item view is a ViewFlipper: it loads rows from the doc's source loader,
 * renders the first row's images through a Mustache template into image URLs, and adds one
 * ImageView per image to the flipper. Loading runs in a coroutine on AppScopes.global. Enum
 * sources are converted in place, AppScript sources are POSTed, and Url sources use their
 * configured method; failed requests fall back to a cached response. initActions fills the shared
 * actions map, which both the view-building loop and the tap listeners read, so it must run after
 * the map is cleared and before the loop.
 */
package o

import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.models.DataSource
import com.prirero.android.models.navdoc.RowNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import o.MustacheUtils.execute
import o.NodeApiUrls.getNodeApiAppScriptUrl
import o.NodeApiUrls.getNodeApiUrl

@Deprecated("")
class ByteSourceJsonBootstrapper : BaseRowAdapter<BaseRowAdapter.ViewHolder, BaseRowInfo>() {
    /**
     * Replaced on every bind and read later inside the coroutine, so it refers to the most
     * recently bound item view.
     */
    private var flipper: ViewFlipper? = null
    /**
     * Insertion order sets the order in which images are added to the flipper. A repeated key
     * overwrites the earlier action but keeps its first position.
     */
    private val actions = LinkedHashMap<String, RowAction>()

    override fun onBindViewHolder(viewHolder: ViewHolder, data: BaseRowInfo) {
        super.onBindViewHolder(viewHolder, data)
        flipper = viewHolder.itemView as ViewFlipper
        AppScopes.global.launch {
            // A null doc throws here, while a null sourceLoader ends the bind without touching the
            // views.
            val sourceLoader = doc!!.sourceLoader ?: return@launch
            val rows: Flow<List<Map<String, Any>>?>? = when {
                DataSource.Type.Enum == sourceLoader.dataSource.sourceType -> {
                    // Enum sources store the whole source inside the source field
                    val typeRef = object : TypeReference<List<Map<String, Any>>>() {}
                    // Emits a single value converted from the stored source, running on the
                    // loader's dispatcher.
                    flow<List<Map<String, Any>>?> {
                        emit(ObjectMapperFactory.getObjectMapper().convertValue(sourceLoader.dataSource.source, typeRef))
                    }.flowOn(sourceLoader.dispatcher)
                }
                // Without an active event there is nothing to load
                !sourceLoader.repository.hasActiveEvent -> emptyFlow()
                else -> {
                    val event = sourceLoader.repository.activeEvent
                    val headers = sourceLoader.renderedHeaders
                    val renderedParams: Map<String, Any>?
                    val execUrl: String
                    val method: String
                    when (sourceLoader.dataSource.sourceType) {
                        DataSource.Type.AppScript -> {
                            // An AppScript source is always sent as a POST of the rendered params,
                            // to a URL built from the node URL, the event id and the rendered
                            // jsPath.
                            execUrl = getNodeApiAppScriptUrl(event.nodeUrl, event.eid,
                                    sourceLoader.getRenderedString(sourceLoader.dataSource.jsPath))
                            renderedParams = sourceLoader.renderedParams
                            method = "POST"
                        }
                        DataSource.Type.Url -> {
                            // A missing method becomes an empty string and so ends in the
                            // unknown-method exception below. Lowercase values such as "get" are
                            // accepted.
                            method = (sourceLoader.dataSource.method ?: "").toUpperCase()
                            execUrl = getNodeApiUrl(event.nodeUrl, event.eid) +
                                    sourceLoader.getRenderedString(sourceLoader.dataSource.sourceUrl)
                            renderedParams = null
                        }
                        else -> {
                            // Thrown before any flow exists, so the reportError catch further down
                            // does not handle it.
                            throw IllegalStateException("Unknown ds type for: " + sourceLoader.docId + " - " +
                                    sourceLoader.dataSource.sourceType)
                        }
                    }

                    when (method) {
                        "GET" -> {
                            val repository = sourceLoader.repository
                            val typeRef = object : TypeReference<List<Map<String, Any>>>() {}
                            flow<List<Map<String, Any>>?> {
                                emit(Repository.mapper.readValue(
                                        repository.request("GET", execUrl, headers = headers, isNew = false), typeRef))
                            }.catch {
                                // Fall back to the cached response when the request fails
                                val appEIDPID = if (repository.hasActiveEvent) repository.activeEvent.appEIDPID else ""
                                val cachedTypeRef = object : TypeReference<List<Map<String, Any>>>() {}
                                // The cache is keyed by URL, a parameter hash of 0 for GET, and
                                // the event's appEIDPID. The first non-null cached string is
                                // parsed; if there is none, null is emitted.
                                emit(repository.remote.cache().loadCached(execUrl, 0, appEIDPID)
                                        .distinctUntilChanged()
                                        .mapNotNull { it?.str }
                                        .map { Repository.mapper.readValue(it, cachedTypeRef) }
                                        .flowOn(repository.dispatcher)
                                        .firstOrNull())
                            }.flowOn(repository.dispatcher)
                        }
                        "POST" -> {
                            val repository = sourceLoader.repository
                            val params = repository.renderParams(renderedParams ?: emptyMap())
                            val typeRef = object : TypeReference<List<Map<String, Any>>>() {}
                            flow<List<Map<String, Any>>?> {
                                emit(Repository.mapper.readValue(
                                        repository.request("POST", execUrl, params, headers, false), typeRef))
                            }.catch {
                                // Fall back to the cached response when the request fails
                                val paramHash = params.hashCode()
                                val appEIDPID = if (repository.hasActiveEvent) repository.activeEvent.appEIDPID else ""
                                val cachedTypeRef = object : TypeReference<List<Map<String, Any>>>() {}
                                emit(repository.remote.cache().loadCached(execUrl, paramHash, appEIDPID)
                                        .distinctUntilChanged()
                                        .mapNotNull { it?.str }
                                        .map { Repository.mapper.readValue(it, cachedTypeRef) }
                                        .flowOn(repository.dispatcher)
                                        .firstOrNull())
                            }
                        }
                        else -> {
                            throw IllegalStateException("Unknown method type for: " + sourceLoader.docId)
                        }
                    }
                }
            }
            // On an error, reportError is called and the flow completes without emitting.
            // firstOrNull then yields null and the bind stops, just as it does for a null list.
            val loaded = rows?.catch { reportError(it) }?.firstOrNull() ?: return@launch
            // Only the first row drives the flipper; an empty list leaves the existing views
            // untouched.
            val row = loaded.firstOrNull() ?: return@launch
            val mustacheTemplates = doc!!.mustacheTemplates
            // A missing or non-list value gives null, and initActions then creates no actions.
            val images = row["images"] as? List<String>
            data.rawData["images"] = images
            // The template sees the raw image values through rawData and must output a JSON array
            // of strings, or readValue throws.
            val rawStr: String = execute(mustacheTemplates["images"] as String?, data.rawData)
            val mapper: ObjectMapper = ObjectMapperFactory.getObjectMapper()
            val imageUrls: List<String> = mapper.readValue(rawStr, object : TypeReference<List<String>>() {})
            // Clearing before initActions keeps actions from an earlier load from surviving into
            // this one.
            actions.clear()
            flipper!!.removeAllViews()
            // The raw image values become the keys and the rendered URLs become the image names,
            // paired by index.
            initActions(images, imageUrls, row)
            // Row height is given in dp; zero or negative means the flipper children fill the
            // parent.
            val rowHeight = (doc as RowNavDoc).rowHeight.dpToPx.toInt()
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    if (rowHeight <= 0) ViewGroup.LayoutParams.MATCH_PARENT else rowHeight)
            for (key in actions.keys) {
                actions[key]!!.let { action ->
                    if (action.imageName != null) {
                        // download the image
                        val imageView = ImageView(viewHolder.itemView.context)
                        // These params are replaced by the ones passed to addView below.
                        imageView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        imageLoad(action.imageName, imageView, data, "")
                        flipper!!.addView(imageView, params)
                        if (action.onTap != null) {
                            // The key is stored on the view so the listener looks up the action
                            // from the map at tap time rather than capturing it.
                            imageView.tag = key
                            imageView.setOnClickListener { view ->
                                val tapped = actions[view.tag as String]
                                if (tapped?.onTap != null) {
                                    // The tap payload is the render context for every nav event
                                    // target. Each target produces its own broadcast, so two specs
                                    // send two intents.
                                    val values = RenderValues(tapped.onTap)
                                    for (navEvent in doc!!.navEventSpecs) {
                                        val target: String = execute(navEvent.target, values)
                                        // Delivered only inside the app process through
                                        // LocalBroadcastManager, carrying the rendered target as
                                        // an extra.
                                        val intent = Intent("com.prirero.android.EXECUTE_PRIRERO_FUNCTION")
                                        intent.putExtra("target", target)
                                        LocalBroadcastManager.getInstance(AppContext.instance).sendBroadcast(intent)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one RowAction per key index. Example: keys [a, b, c], images [u1, u2] and on_tap [t1]
     * give a→(u1, t1) and b→(u2, no tap). c is skipped because it has no image.
     */
    private fun initActions(keys: List<String>?, images: List<String>?, row: Map<String, Any>) {
        if (keys == null || images == null) return
        // Unchecked cast; entries beyond the key count are ignored.
        val onTapActions = row["on_tap"] as List<Map<String, Any>>?
        var i = 0
        while (i < keys.size) {
            RowAction().apply {
                if (i < images.size)
                    imageName = images[i]
                if (onTapActions != null && i < onTapActions.size)
                    onTap = onTapActions[i]
                if (imageName != null)
                    actions[keys[i]] = this
            }
            i++
        }
    }

    /**
     * Holds an image URL and an optional tap payload for one flipper page.
     */
    inner class RowAction {
        var imageName: String? = null
        var onTap: Map<String, Any>? = null
    }
}
