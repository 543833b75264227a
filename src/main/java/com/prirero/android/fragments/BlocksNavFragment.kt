/*
 * Loads a list of block descriptions for a nav document and hands it to a BlocksFragmentView that
 * renders the blocks. The list comes either from inline Enum data converted by Jackson, or from a
 * node API request (a script POST or a URL call). For an API request, the parsed result is read
 * back from the event DAO's cached response flow. The loaded list is kept in `blocks`, so a
 * recreated view reuses it instead of loading again. Block creators follow the fragment lifecycle:
 * their bundles are saved and restored, they get resume and pause callbacks, and their inputs join
 * "send_data" navigation params.
 */
package com.prirero.android.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.asLiveData
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.R
import com.prirero.android.helpers.Themer
import com.prirero.android.models.DataSource
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.ui.views.BlocksFragmentView
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.ReloadTriggers
import com.prirero.android.utils.UrlHelper.getNodeApiAppScriptUrl
import com.prirero.android.utils.UrlHelper.getNodeApiEventUrl
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import o.ApiFlow
import o.EventRepository as Repository
import o.ResponseBodyFlow
import common.ErrorReporter.report as reportError
import o.toResponseFlow

class BlocksNavFragment : NavFragment<NavDoc, BlocksFragmentView>() {

    /**
     * Starts empty; the lifecycle callbacks below loop over whatever list is assigned here.
     */
    var blockCreators: List<BlockCreator<*, *, *>> = ArrayList()

    /**
     * Null means not loaded yet. Once the observer or the catch handler assigns it, onCreateView
     * skips loading and builds straight from it; after a failure it holds an empty list, so no
     * retry happens on view recreation.
     */
    private var blocks: List<BlockInfo<*, *>>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewGroup = inflateFragmentView(inflater, container, R.layout.fragment_blocks_nav) as ViewGroup
        // The view wrapper is rebuilt on every onCreateView, while the block list can outlive it.
        navView = BlocksFragmentView(this, navDoc, viewGroup)
        val loadedBlocks = blocks
        if (loadedBlocks == null) {
            // Paired with trackDsLoadFinished in the observer, which only runs when a list is
            // emitted.
            trackDsLoadStart()
            // With no source loader nothing is loaded and setupView is never called for this view.
            navDoc!!.sourceLoader?.let { loader ->
                val blocksFlow: Flow<List<BlockInfo<*, *>>>? = if (DataSource.Type.Enum == loader.dataSource.sourceType) {
                    val typeReference = SourceTypeReference()
                    flow {
                        // convertValue maps the already-parsed source object straight into the
                        // typed list, running on the loader's dispatcher because of the flowOn
                        // below.
                        val blocks = ObjectMapperFactory.getObjectMapper().convertValue(
                            loader.dataSource.source,
                            typeReference,
                        )
                        emit(blocks)
                    }.flowOn(loader.dispatcher)
                } else {
                    // A URL needs the active event's node URL and id, so without an active event
                    // the flow completes empty and the observer never fires.
                    if (!loader.repository.hasActiveEvent) {
                        emptyFlow()
                    } else {
                        val activeEvent = loader.repository.activeEvent
                        // Headers are rendered once and passed to whichever request the method
                        // branch builds.
                        val headers = loader.getRenderedHeaders()

                        val url: String
                        val method: String
                        val params: Map<String, Any?>?

                        when (loader.dataSource.sourceType) {
                            // Script sources are always POSTed to the app-script endpoint, with
                            // the rendered params as the body.
                            DataSource.Type.JavaScript -> {
                                url = getNodeApiAppScriptUrl(
                                    activeEvent.nodeUrl,
                                    activeEvent.eid,
                                    loader.getRenderedString(loader.dataSource.jsPath),
                                )
                                method = "POST"
                                params = loader.getRenderedParams()
                            }

                            DataSource.Type.URL -> {
                                // A missing method becomes an empty string, which the method
                                // switch below rejects with error.
                                method = loader.dataSource.method?.uppercase() ?: ""
                                url = getNodeApiEventUrl(
                                    activeEvent.nodeUrl,
                                    activeEvent.eid,
                                ) + loader.getRenderedString(loader.dataSource.sourceUrl)
                                // No params for URL sources, so a POST here hashes an empty map
                                // for its cache key.
                                params = null
                            }

                            else -> error("Unknown ds type for: ${loader.getDocId()} - ${loader.dataSource.sourceType}")
                        }
                        // Errors thrown by either switch happen while building the flow, inside
                        // onCreateView itself, not while it is collected, so the catch below does
                        // not see them.
                        when (method) {
                            "GET" -> {
                                loader.repository.run {
                                    val appEidPid = if (hasActiveEvent) activeEvent.appEIDPID else ""
                                    val typeReference = GetTypeReference()
                                    // The request block and the DAO-backed flow for the same URL
                                    // are handed to ApiFlow together; GET responses use 0 as the
                                    // payload part of the cache key.
                                    ApiFlow(
                                        block = {
                                            try {
                                                request("GET", url, null, headers, true)
                                            } catch (e: CancellationException) {
                                                // Cancellation is rethrown so coroutine cancellation
                                                // still propagates; any other request failure is
                                                // only reported, and the parsed DAO flow stays the
                                                // source of results.
                                                throw e
                                            } catch (e: Exception) {
                                                reportError(e)
                                            }
                                        },
                                        flow = GetParsedFlow(
                                            ResponseBodyFlow(
                                                database.eventDao().toResponseFlow(url, 0, appEidPid),
                                            ),
                                            typeReference,
                                        ).flowOn(dispatcher),
                                    )
                                }
                            }

                            "POST" -> {
                                loader.repository.run {
                                    val preparedParams = buildParams(params ?: emptyMap<String, Any?>())
                                    // The hash of the prepared body is part of the DAO key, so two
                                    // POSTs to the same URL with different params read separate
                                    // cached responses.
                                    val payloadHash = preparedParams.hashCode()
                                    val appEidPid = if (hasActiveEvent) activeEvent.appEIDPID else ""
                                    val typeReference = PostTypeReference()
                                    ApiFlow(
                                        block = {
                                            try {
                                                request(
                                                    "POST",
                                                    url,
                                                    preparedParams,
                                                    headers,
                                                    true,
                                                )
                                            } catch (e: CancellationException) {
                                                throw e
                                            } catch (e: Exception) {
                                                reportError(e)
                                            }
                                        },
                                        flow = PostParsedFlow(
                                            ResponseBodyFlow(
                                                database.eventDao().toResponseFlow(url, payloadHash, appEidPid),
                                            ),
                                            typeReference,
                                        ).flowOn(dispatcher),
                                    )
                                }
                            }

                            else -> error("Unknown method type for: ${loader.getDocId()}")
                        }
                    }
                }
                // Catches failures raised during collection, such as a non-string value or
                // unparsable JSON, stores an empty list and reports the error.
                blocksFlow?.catch {
                    this@BlocksNavFragment.blocks = emptyList()
                    reportError(it)
                }?.asLiveData()?.observe(viewLifecycleOwner) { blocks ->
                    trackDsLoadFinished()
                    this@BlocksNavFragment.blocks = blocks

                    // The savedInstanceState captured by this onCreateView is reused for each
                    // emission, so creator state is re-applied on every rebuild.
                    setupView(blocks, savedInstanceState)
                }
            }
        } else {
            // Cached list: no load tracking, the view is built immediately.
            setupView(loadedBlocks, savedInstanceState)
        }
        return navView!!.getView()
    }

    override fun initAnalyticsTracking() {
        super.initAnalyticsTracking()
        // Adds the nav document's data source to the analytics event set up by the superclass.
        analyticsNavEvent.setDataSource(navDoc!!.dataSource)
    }

    /**
     * Block infos are assigned before rebuildBlocks, and theming runs after it, so the rebuilt
     * blocks are the ones themed.
     */
    private fun setupView(blocks: List<BlockInfo<*, *>>, savedInstanceState: Bundle?) {
        navView!!.blockInfos = blocks
        navView!!.rebuildBlocks()
        navView!!.reTheme()

        // Each creator gets the whole saved bundle and is left to read its own entry from it.
        navView!!.getFragment<BlocksNavFragment>()?.blockCreators?.forEach { creator ->
            savedInstanceState?.let { creator.restoreFromBundle(savedInstanceState) }
        }

        // The navigation icon tint is applied only when a toolbar exists.
        toolbar?.let {
            Themer.applyNavigationIconTint(it)
        }
    }

    /**
     * For "send_data" only, each creator with a non-empty input key writes its value into params;
     * if two creators share a key, the later one in the list wins.
     */
    override fun addParamsToNavigationAction(actionKey: String, params: MutableMap<String, Any?>) {
        super.addParamsToNavigationAction(actionKey, params)

        // Only proceed if we're sending data
        if ("send_data" != actionKey) return

        blockCreators.forEach { blockCreator ->
            blockCreator.blockInputKey?.let { key ->
                if (!TextUtils.isEmpty(key)) {
                    params[key] = blockCreator.getBlockInputValue()!!
                }
            }
        }
    }

    /**
     * Each creator with a non-empty input key is stored under a prefixed key; for example, key
     * "email" is saved as "blocks_nav_email".
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        for (creator in blockCreators) {
            if (!TextUtils.isEmpty(creator.blockInputKey)) {
                outState.putBundle("blocks_nav_${creator.blockInputKey}", creator.getBundleToRestore())
            }
        }
    }

    override fun onDestroyView() {
        // The view wrapper is released before the superclass tears down the view.
        navView?.release()
        super.onDestroyView()
    }

    override fun unregisterFromChanges() {
        super.unregisterFromChanges()
        // Lets each creator drop its own change listeners after the superclass unregisters.
        navView?.getFragment<BlocksNavFragment>()?.blockCreators?.forEach { creator ->
            creator.unregisterFromChanges()
        }
    }

    override fun getReloadTriggers(): ReloadTriggers {
        return super.getReloadTriggers()
    }

    override fun onReloadTriggered() {
        // Reloading goes through the source loader; the cached `blocks` list is not cleared here.
        reloadBlockInfo()
    }

    override fun onResume() {
        super.onResume()
        // Creators are told their blocks are visible on every resume, and hidden on every pause
        // below.
        navView!!.getFragment<BlocksNavFragment>()?.blockCreators?.forEach { creator ->
            creator.onBlockVisible()
        }
    }

    override fun onPause() {
        super.onPause()
        navView!!.getFragment<BlocksNavFragment>()?.blockCreators?.forEach { creator ->
            creator.onBlockHidden()
        }
    }

    private fun reloadBlockInfo() {
        // A no-op when the nav document has no source loader.
        navDoc!!.sourceLoader?.reload()
    }

    companion object {

        private const val TAG = "BlocksNavFragment"
    }

    /**
     * Each subclass captures the full generic list type at runtime, which Jackson needs to build
     * typed BlockInfo lists.
     */
    private class SourceTypeReference : TypeReference<List<BlockInfo<*, *>>>()

    private class GetTypeReference : TypeReference<List<BlockInfo<*, *>>>()

    private class PostTypeReference : TypeReference<List<BlockInfo<*, *>>>()

    // Parses each raw JSON string of the upstream flow into a list of blocks
    private class GetParsedFlow(
        private val upstream: Flow<Any?>,
        private val reference: TypeReference<List<BlockInfo<*, *>>>,
    ) : Flow<List<BlockInfo<*, *>>> {
        /**
         * Parsing happens per upstream emission inside the wrapping collector, on the dispatcher
         * set by flowOn.
         */
        override suspend fun collect(collector: FlowCollector<List<BlockInfo<*, *>>>) {
            upstream.collect(JsonValueCollector(collector, reference))
        }
    }

    private class PostParsedFlow(
        private val upstream: Flow<Any?>,
        private val reference: TypeReference<List<BlockInfo<*, *>>>,
    ) : Flow<List<BlockInfo<*, *>>> {
        override suspend fun collect(collector: FlowCollector<List<BlockInfo<*, *>>>) {
            upstream.collect(DecodedValueCollector(collector, reference))
        }
    }

    private class JsonValueCollector(
        private val downstream: FlowCollector<List<BlockInfo<*, *>>>,
        private val reference: TypeReference<List<BlockInfo<*, *>>>,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Each upstream value must be a String; any other type throws here and ends in the
            // fragment's catch.
            val json = value as String
            val result = Repository.jacksonConverter.readValue(json, reference)
            downstream.emit(result)
        }
    }

    private class DecodedValueCollector(
        private val downstream: FlowCollector<List<BlockInfo<*, *>>>,
        private val reference: TypeReference<List<BlockInfo<*, *>>>,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Same contract as JsonValueCollector: the cached response text is parsed into a block
            // list and emitted downstream unchanged.
            val text = value as String
            val result = Repository.jacksonConverter.readValue(text, reference)
            downstream.emit(result)
        }
    }
}
