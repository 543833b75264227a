/*
 * Shows a list block whose rows are nested blocks loaded from a data source. setupBlockView sets
 * the right button text, then starts a coroutine that fetches the rows through loadRowBlocks,
 * takes the first list it yields, cuts it to rowsNumber and puts the nested block views into the
 * row container. loadRowBlocks picks the fetch path from the source type: Enum sources are
 * converted from inline data, JavaScript sources POST to a URL built by reflection, and URL
 * sources GET or POST. When a network request fails, loadCachedRowBlocks reads a stored response
 * for the same endpoint and body hash. setupActions shows the right button only when it has
 * actions.
 */
package com.prirero.android.models.block

import android.graphics.ImageFormat
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.roche.mytrialconnect.R
import com.prirero.android.helpers.Themer
import com.prirero.android.models.DataSource
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import common.CachedResponse
import common.ClassResolver
import o.EventRepository as Repository
import o.ScopeProvider
import kotlinx.coroutines.flow.Flow as keyDeserializerInstance
import kotlinx.coroutines.flow.FlowCollector as missingTypeIdException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Builds a list block and its nested row blocks, holding the loaded rows in a ListBlockViewHolder.
 */
class ListBlockCreator : ContainerBlockCreator<ListContent, ListBlockCreator.ListBlockViewHolder>() {

    /**
     * Upper limit on the number of rows shown; setupBlockView sets it to 1 when the block is
     * single height.
     */
    var rowsNumber = 3

    /**
     * Looks up the three list views once; each cast throws if the layout lacks the id or the view
     * has another type.
     */
    class ListBlockViewHolder(blockView: ViewGroup) : BlockViewHolder(blockView) {
        val blockListContainer = blockView.findViewById<View>(R.id.block_list_container) as RelativeLayout
        val rightButtonView = blockView.findViewById<View>(R.id.block_right_button) as Button
        val rowBlocksContainer = blockView.findViewById<View>(R.id.list_row_blocks_container) as ViewGroup
    }


    /**
     * Narrows the base data, so it throws ClassCastException when the block data is not
     * ListBlockData.
     */
    override fun getBlockData(): ListBlockData = super.getBlockData() as ListBlockData


    override fun setupBlockView(): ListBlockCreator {
        super.setupBlockView()

        getViewHolder()!!.rightButtonView.text = optionalRender(getBlockContent()!!.rightButtonText)

        // Rows load in a coroutine, so setupBlockView returns before any row is added.
        ScopeProvider.scope.launch {
            // A missing loader or an unsupported flow ends the coroutine and leaves the container
            // unchanged.
            val rowBlocksSourceLoader = getRowBlocksSourceLoader() ?: return@launch
            val rowBlocksFlow = loadRowBlocks(rowBlocksSourceLoader) ?: return@launch

            // Only the first list is used; an empty flow gives null, and then nothing is drawn.
            val renderedRowBlocksList = rowBlocksFlow.firstOrNull()
            if (renderedRowBlocksList != null) {
                if (isSingleHeightBlock()) rowsNumber = 1
                // For example, with 5 rows and rowsNumber 3, subList(0, 3) keeps the first three;
                // with 2 rows the list is kept whole.
                val limitedBlocksList =
                        if (renderedRowBlocksList.size > rowsNumber) renderedRowBlocksList.subList(0, rowsNumber)
                        else renderedRowBlocksList

                val rowedBlockCreators = buildNestedBlockCreators(limitedBlocksList, getViewHolder()!!.rowBlocksContainer)
                // Old rows are cleared after the new creators are built, so running setup again
                // does not stack duplicate rows.
                getViewHolder()!!.rowBlocksContainer.removeAllViews()
                for (rowBlock in rowedBlockCreators) {
                    val rowBlockView = rowBlock.viewHolder.blockView
                    if (isSingleHeightBlock()) {
                        // In a single-height block each row is stretched to fill the container.
                        rowBlockView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                    }
                    getViewHolder()!!.rowBlocksContainer.addView(rowBlockView)
                }
            }
        }
        return this
    }


    // Builds the flow that loads the row blocks described by the data source of the loader.
    private fun loadRowBlocks(rowBlocksSourceLoader: SourceLoader): keyDeserializerInstance<List<ListRowBlockInfo>?>? {
        // Enum sources carry the rows inline, so Jackson converts them on the loader's dispatcher
        // with no request and no active event.
        if (DataSource.Type.Enum == rowBlocksSourceLoader.dataSource.sourceType) {
            val reference = object : TypeReference<List<ListRowBlockInfo>>() {}
            return flow<List<ListRowBlockInfo>?> {
                        emit(ObjectMapperFactory.getObjectMapper().convertValue(rowBlocksSourceLoader.dataSource.source, reference))
                    }.flowOn(
                    rowBlocksSourceLoader.dispatcher
            )
        }
        // Every other source needs an active event, so without one the flow is empty and no rows
        // appear.
        if (!rowBlocksSourceLoader.repository.hasActiveEvent) {
            return emptyFlow()
        }
        val event = rowBlocksSourceLoader.repository.activeEvent
        // Headers are rendered now, before the flow runs, and every request reuses them.
        val renderedHeaders = rowBlocksSourceLoader.getRenderedHeaders()
        val method: String
        val endpoint: String
        val requestParams: Map<String, Any>?
        when (rowBlocksSourceLoader.dataSource.sourceType) {
            DataSource.Type.JavaScript -> {
                val nodeUrl = event.nodeUrl
                val eid = event.eid
                val jsPath = rowBlocksSourceLoader.getRenderedString(rowBlocksSourceLoader.dataSource.jsPath)
                // The script URL builder is looked up reflectively.
                endpoint = try {
                    (ClassResolver.resolve(31 - ImageFormat.getBitsPerPixel(0), View.resolveSizeAndState(0, 0, 0),
                            TextUtils.indexOf("", "", 0, 0).toChar()) as Class<*>)
                            .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java,
                                    String::class.java)
                            .invoke(null, nodeUrl, eid, jsPath) as String
                } catch (e: Throwable) {
                    // Method.invoke wraps errors from the target in InvocationTargetException, so
                    // the cause is rethrown to show the real error; errors without a cause are
                    // rethrown as they are.
                    throw e.cause ?: e
                }
                requestParams = rowBlocksSourceLoader.getRenderedParams()
                // JavaScript sources always POST their rendered params.
                method = "POST"
            }
            DataSource.Type.URL -> {
                // For example, "get" becomes "GET"; a null method becomes an empty string and
                // later hits the unknown-method error.
                method = (rowBlocksSourceLoader.dataSource.method ?: "").uppercase()
                val nodeUrl = event.nodeUrl
                val eid = event.eid
                // The base URL builder is looked up reflectively.
                val apiUrl = try {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    (ClassResolver.resolve(33 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                            View.MeasureSpec.getSize(0), (KeyEvent.getMaxKeyCode() shr 16).toChar()) as Class<*>)
                            .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java)
                            .invoke(null, nodeUrl, eid) as String?
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                endpoint = apiUrl + rowBlocksSourceLoader.getRenderedString(rowBlocksSourceLoader.dataSource.sourceUrl)
                // URL sources send no params, so a POST from one sends a body built from an empty
                // map.
                requestParams = null
            }
            else -> throw IllegalStateException("Unknown ds type for: ${rowBlocksSourceLoader.getDocId()} - ${rowBlocksSourceLoader.dataSource.sourceType}")
        }
        // A GET skips the cache when asking, but any failure falls back to the stored response.
        if (method == "GET") {
            val repository = rowBlocksSourceLoader.repository
            val reference = object : TypeReference<List<ListRowBlockInfo>>() {}
            return flow<List<ListRowBlockInfo>?> {
                                val response = repository.request("GET", endpoint, headers = renderedHeaders, useCache = false)
                                emit(Repository.jacksonConverter.readValue(response, reference))
                            }.catch {
                        // A GET has no body, so the cache lookup uses hash 0.
                        emit(loadCachedRowBlocks(repository, endpoint, 0))
                    }.flowOn(
                    repository.dispatcher
            )
        }
        // Any method other than GET or POST throws here, before a flow is returned.
        if (method != "POST") {
            throw IllegalStateException("Unknown method type for: ${rowBlocksSourceLoader.getDocId()}")
        }
        val repository = rowBlocksSourceLoader.repository
        // A null params map becomes empty, and the hash of this body is the cache key used on
        // failure.
        val body = repository.buildParams(requestParams ?: emptyMap<String, Any>())
        val reference = object : TypeReference<List<ListRowBlockInfo>>() {}
        return flow<List<ListRowBlockInfo>?> {
                    val response = repository.request("POST", endpoint, body, renderedHeaders, false)
                    emit(Repository.jacksonConverter.readValue(response, reference))
                }.catch {
            emit(loadCachedRowBlocks(repository, endpoint, body.hashCode()))
        }
    }


    // Reads the row blocks from the cached response of a request that failed.
    private suspend fun loadCachedRowBlocks(repository: Repository, endpoint: String, bodyHash: Int): List<ListRowBlockInfo>? {
        // Cached entries are matched by endpoint, body hash and the active event's appEIDPID.
        val appEidPid = if (repository.hasActiveEvent) repository.activeEvent.appEIDPID else ""
        val reference = object : TypeReference<List<ListRowBlockInfo>>() {}
        // flowOf takes a value, so the query runs right here in the caller's context and not on
        // the dispatcher.
        val cachedResponses = flowOf(
                repository.database.eventDao().query(endpoint, bodyHash, appEidPid))
        // Keeps only the bodies of the cached responses.
        val cachedBodies = object : keyDeserializerInstance<String> {
            override suspend fun collect(collector: missingTypeIdException<String>) {
                cachedResponses.collect(object : missingTypeIdException<Any?> {
                    override suspend fun emit(value: Any?) {
                        // Results that are null or have no response body are dropped, so nothing
                        // is emitted for them.
                        val cachedBody = (value as CachedResponse?)?.response
                        if (cachedBody != null) {
                            collector.emit(cachedBody)
                        }
                    }
                })
            }
        }
        // Parses each cached body into the row blocks.
        val cachedRowBlocks = object : keyDeserializerInstance<List<ListRowBlockInfo>?> {
            override suspend fun collect(collector: missingTypeIdException<List<ListRowBlockInfo>?>) {
                cachedBodies.collect(object : missingTypeIdException<String> {
                    override suspend fun emit(value: String) {
                        // Each cached body is parsed with the same Jackson converter the live
                        // response uses.
                        collector.emit(Repository.jacksonConverter.readValue(value, reference))
                    }
                })
            }
        }
        // Gives the first parsed list, or null when no cached body exists.
        return cachedRowBlocks.flowOn(repository.dispatcher).firstOrNull()
    }


    override fun setupActions(): BlockCreator<ListContent, BlockActions, ListBlockViewHolder> {
        getRightButtonActions()?.let {
            // An empty action list is treated like null, and the button is hidden.
            if (it.isNotEmpty()) {
                getViewHolder()!!.rightButtonView.setOnClickListener {
                    // Actions are read again on each click, not captured when the listener is set.
                    executeBlockActions(getRightButtonActions())
                }
                getViewHolder()!!.rightButtonView.isClickable = true
                getViewHolder()!!.rightButtonView.visibility = View.VISIBLE
                return super.setupActions()
            }
        }
        getViewHolder()!!.rightButtonView.isClickable = false
        // INVISIBLE keeps the button's layout space, so the row area keeps its position.
        getViewHolder()!!.rightButtonView.visibility = View.INVISIBLE
        return super.setupActions()
    }


    override fun themeBlockView(): ListBlockCreator {
        super.themeBlockView()
        val directives = blockDirectives
        // Applies the "button" text style from the block directives to the right button.
        Themer.applyTextStyle("button", getViewHolder()!!.rightButtonView, directives, null)
        // After the base theming, the outer block view itself is made non-clickable.
        getViewHolder()!!.blockView.isClickable = false


        return this
    }


    /**
     * The block is single height only when the container's pixel height equals block_size exactly;
     * before layout the height is 0, so this is false unless block_size is 0.
     */
    override fun isSingleHeightBlock() = getViewHolder()!!.blockListContainer.height.toFloat() ==
            getViewHolder()!!.blockListContainer.context.resources.getDimension(R.dimen.block_size)


    /**
     * Both getters read through getBlockData, so they throw when the data is not ListBlockData.
     */
    fun getRowBlocksSourceLoader(): SourceLoader? = getBlockData().sourceLoader
    fun getRightButtonActions(): List<String>? = getBlockData().rightButtonActions
}
