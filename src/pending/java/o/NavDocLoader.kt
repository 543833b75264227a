/*
 * Loads the data behind a nav doc's participants source and stores the first resulting list under
 * navDocPath. Enum sources are converted locally on the source's dispatcher. Other sources need an
 * active event and are fetched over HTTP, with URL and method chosen by source type. Each HTTP
 * request runs a GET or POST loader, and if that throws, a fallback loader emits into the same
 * flow instead. Only the first emitted list is read, and a null result stores nothing.
 */
package o

import android.graphics.Color
import android.media.AudioTrack
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.prirero.android.models.DataSource
import com.prirero.android.models.navdoc.NavDoc
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class NavDocLoader(private val fallbackForNavDoc: MatchStrength, private val navDocPath: String) {
    /**
     * Throws if navDoc is null or is not a MeetingNavDoc; returns quietly when the participants
     * have no source loader.
     */
    suspend fun load() {
        val navDoc: NavDoc = fallbackForNavDoc.navDoc!!
        val source = (navDoc as com.prirero.android.modules.meeting.data.MeetingNavDoc).participants.sourceLoader
                ?: return

        @Suppress("EXPERIMENTAL_API_USAGE")
        val dataFlow: Flow<List<Map<String, Any?>>?>? = if (DataSource.Type.Enum == source.dataSource.sourceType) {
            val reference = DocMapListTypeReference()
            (flow<List<Map<String, Any?>>?> { SourceConverter(source, reference).invoke(this) }.flowOn(source.dispatcher))
        } else {
            val repository = source.repository
            // activeEvent is lateinit; without an active event there is nothing to load
            val activeEvent = try {
                repository.activeEvent
            } catch (e: UninitializedPropertyAccessException) {
                null
            }
            // With no active event the flow is empty, so firstOrNull yields null and nothing is
            // stored.
            if (activeEvent == null) {
                emptyFlow()
            } else {
                // Headers are rendered once and used by whichever loader runs, including the
                // fallback.
                val headers = source.renderedHeaders

                val method: String
                val path: String
                val renderedParams: Map<String, Any?>?

                when (source.dataSource.sourceType) {
                    DataSource.Type.EVENT -> {
                        // Upper-casing lets a lowercase method such as "get" match GET; a missing
                        // method becomes an empty string and ends in the unknown-method error
                        // below.
                        method = source.dataSource.method.orEmpty().toUpperCase()
                        val nodeUrl = activeEvent.nodeUrl
                        val eid = activeEvent.eid
                        // The URL helper is looked up and called by reflection
                        val apiUrl = try {
                            // These platform values are the arguments to ClassResolver.resolve,
                            // whose result is cast to Class and searched for a static method
                            // taking nodeUrl and eid.
                            val jumpTapShift = 32 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                            val packedPositionType = ExpandableListView.getPackedPositionType(0L)
                            val maxVolume = AudioTrack.getMaxVolume()
                            (ClassResolver.resolve(jumpTapShift,
                                    packedPositionType,
                                    ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar()) as Class<*>)
                                    .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java)
                                    .invoke(null, nodeUrl, eid) as String?
                        } catch (e: Throwable) {
                            // Method.invoke wraps exceptions thrown by the target in
                            // InvocationTargetException, so its cause is rethrown; errors with no
                            // cause are rethrown as they are.
                            throw e.cause ?: e
                        }
                        // The request path is the helper's base URL followed by the rendered
                        // sourceUrl; EVENT sources send no body params.
                        path = apiUrl + source.getRenderedString(source.dataSource.sourceUrl)
                        renderedParams = null
                    }
                    // GLOBAL sources always POST their rendered params to a path built from the
                    // event's nodeUrl, eid and the rendered jsPath.
                    DataSource.Type.GLOBAL -> {
                        val nodeUrl = activeEvent.nodeUrl
                        val eid = activeEvent.eid
                        val renderedString = source.getRenderedString(source.dataSource.jsPath)
                        // The script URL helper is looked up and called by reflection
                        path = try {
                            val redShift = 32 - Color.red(0)
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            (ClassResolver.resolve(redShift,
                                    -1 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                                    (Color.rgb(0, 0, 0) + 16777216).toChar()) as Class<*>)
                                    .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java,
                                            String::class.java)
                                    .invoke(null, nodeUrl, eid, renderedString) as String
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        renderedParams = source.getRenderedParams()
                        method = "POST"
                    }
                    else -> error("Unknown ds type for: ${source.docId} - ${source.dataSource.sourceType}")
                }

                // The method alone picks the loader pair; any value other than GET or POST fails
                // with the doc id in the message.
                when (method) {
                    "GET" -> {
                        val reference = GetJsonTypeReference()
                        // GetJsonLoader emits first; if it throws, catch runs EventDataLoader on
                        // the same path, and both run on the repository dispatcher.
                        val getFlow = flow<List<Map<String, Any?>>?> {
                            GetJsonLoader(repository, path, headers, denormalized = false, typeReference = reference).invoke(this)
                        }
                                .catch { EventDataLoader(repository, path).invoke(this) }
                                .flowOn(repository.dispatcher)
                        getFlow
                    }
                    "POST" -> {
                        // Params are prepared once and shared by the primary and fallback loaders;
                        // null rendered params become an empty map.
                        val params = repository.prepareParams(renderedParams.orEmpty())
                        val reference = PostJsonTypeReference()
                        // PostJsonLoader falls back to EventStreamBuilder in the same way, but
                        // without flowOn it runs in the caller's context.
                        val getFlow = flow<List<Map<String, Any?>>?> {
                            PostJsonLoader(repository, path, params, headers, denormalized = false, typeReference = reference).invoke(this)
                        }
                                .catch { EventStreamBuilder(repository, path, params).invoke(this) }
                        getFlow
                    }
                    else -> error("Unknown method type for: ${source.docId}")
                }
            }
        }

        // Collection stops after the first emitted item, so a loader's later emissions are never
        // read.
        val list = (dataFlow
                ?: return)
                .firstOrNull()
        // A null list, from an empty flow or a loader that emitted null, skips storeResult
        // entirely.
        if (list != null) {
            fallbackForNavDoc.storeResult(navDocPath, list)
        }
    }
}
