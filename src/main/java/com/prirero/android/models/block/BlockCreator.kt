/*
 * Manages one block on a screen. It holds the block's BlockInfo and gets the block's data either
 * embedded in that info or loaded on demand, from an enum literal or a network request with a
 * cached fallback. It also builds and sizes a view holder for the block type, renders the title
 * through Mustache and themes the view. Anything that reads block data needs embedded data or a
 * finished load, so setup and theming run after loadLazyBlockData reports through its listener, as
 * onReloadTriggered does. registerReloadTriggers subscribes to local broadcasts that rerun that
 * load, and unregisterFromChanges removes the subscription.
 */
package com.prirero.android.models.block

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.MissingNode
import com.roche.mytrialconnect.R
import com.prirero.android.appreload.AppReloadFilter
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.DataSource
import com.prirero.android.utils.DoNotRenderValues
import com.prirero.android.utils.ReloadTriggers
import com.prirero.android.utils.RenderValues
import java.util.Objects
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import o.ReloadHandler as AppReloadReceiver
import o.ServiceLocator
import o.BlockColorMapper as BlockDefaultColors
import o.EventRepository
import com.prirero.android.utils.ObjectMapperFactory
import o.App
import com.prirero.android.utils.UrlHelper as NodeApiUrls
import o.MustacheHelper

/**
 * Base for block controllers. C is the content type, A the actions type and H the view holder type
 * that createNewBlockView casts its new holder to.
 */
abstract class BlockCreator<C : BlockContent, A, H : BlockCreator.BlockViewHolder> {

    /**
     * Set by initInfo, withUpdatedBlockInfo or setBlockInfoForUnitTest. Most getters dereference
     * it with !!, so they throw until one of those has run.
     */
    private var blockInfo: BlockInfo<C, A>? = null
    protected var navThemeDirectives: JsonNode? = null

    /**
     * Holds the result of the last successful lazy load. Nothing clears it when a new load starts
     * or fails, so an earlier value stays readable.
     */
    private var lazyblockData: BlockData<C, A>? = null
    /**
     * Stays null until the first loadLazyBlockData call. getLazyBlockData uses null to mean
     * loading never started.
     */
    private var lazyDataLoadingLatch: CountDownLatch? = null

    /**
     * The receiver from the latest registerReloadTriggers call, kept so unregisterFromChanges can
     * remove it.
     */
    private var updateReceiver: BaseAppReloadReceiver? = null
    protected var elevated: Boolean = false

    /**
     * Replaced by newRv on each setup. It is the value set that optionalRender passes to Mustache.
     */
    private var renderValues = RenderValues()

    /**
     * Assigned by createNewBlockView or withViewHolder. Reading it before either one throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewHolder: H

    fun getRenderValues(): RenderValues {
        return renderValues
    }

    fun loadLazyBlockData(blockDataLoadedListener: BlockDataLoadedListener) {
        // The latch count drops to zero only after a load finishes, so while a load is still in
        // flight its count is one and further calls return here without starting another.
        if (lazyDataLoadingLatch?.count == MAX_SIMULTANEOUS_DATA_LOADING.toLong()) {
            return
        }

        // Each new load gets a fresh latch of count one. A finished latch at zero lets the next
        // call through.
        lazyDataLoadingLatch = CountDownLatch(MAX_SIMULTANEOUS_DATA_LOADING)

        // Embedded data needs no loading, so the listener is called at once on the caller's
        // thread.
        if (blockInfo!!.embeddedBlockData != null) {
            blockDataLoadedListener.onBlockDataLoaded()
        } else {
            // Loads asynchronously. The listener is invoked from this coroutine, not from the
            // caller.
            ServiceLocator.applicationScope.launch {
                blockInfo?.let { blockInfo ->
                    blockInfo.sourceLoader?.let { sourceLoader ->

                        val data: Flow<BlockData<C, A>> = when {
                            // Enum sources carry the data inline: the source JSON node is
                            // converted straight into BlockData without any request.
                            DataSource.Type.Enum == sourceLoader.dataSource.sourceType -> {
                                val reference = object : TypeReference<BlockData<C, A>>() {}
                                flow<BlockData<C, A>> {
                                    emit(ObjectMapperFactory.getObjectMapper().convertValue(sourceLoader.dataSource.source, reference))
                                }.flowOn(sourceLoader.dispatcher)
                            }
                            // With no active event there is nothing to query. The empty flow makes
                            // firstOrNull return null, so no data is stored and the listener is
                            // not called.
                            !sourceLoader.repository.hasActiveEvent -> {
                                emptyFlow()
                            }
                            else -> {
                                val event: PrireRoEvent = sourceLoader.repository.activeEvent
                                val headers = sourceLoader.getRenderedHeaders()
                                val url: String
                                val method: String
                                val body: Map<String, Any>?

                                when (sourceLoader.dataSource.sourceType) {
                                    // Script sources are always posted to the event's app script
                                    // endpoint, with the rendered script path in the URL and the
                                    // rendered params as the body.
                                    DataSource.Type.JavaScript -> {
                                        url = NodeApiUrls.getNodeApiAppScriptUrl(
                                            event.nodeUrl,
                                            event.eid,
                                            sourceLoader.getRenderedString(sourceLoader.dataSource.jsPath)
                                        )
                                        body = sourceLoader.getRenderedParams()
                                        method = "POST"
                                    }
                                    DataSource.Type.URL -> {
                                        // The configured method is upper-cased, so "get" becomes
                                        // "GET". A missing method becomes an empty string and ends
                                        // in the error branch below.
                                        method = (sourceLoader.dataSource.method ?: "").uppercase()
                                        // The rendered source URL is appended to the event's base
                                        // API URL, and the request has no body.
                                        url = NodeApiUrls.getNodeApiEventUrl(event.nodeUrl, event.eid) +
                                                sourceLoader.getRenderedString(sourceLoader.dataSource.sourceUrl)
                                        body = null
                                    }
                                    else -> {
                                        // Handled in validation step
                                        error("Unknown ds type for: ${sourceLoader.getDocId()} - ${sourceLoader.dataSource.sourceType}")
                                    }
                                }

                                when (method) {
                                    "GET" -> {
                                        val repository = sourceLoader.repository
                                        val reference = object : TypeReference<BlockData<C, A>>() {}
                                        flow<BlockData<C, A>> {
                                            // The live request skips the cache. If it fails, catch
                                            // reads the stored response for the same URL, with key
                                            // 0, for the active app event.
                                            emit(EventRepository.jacksonConverter.readValue(repository.request("GET", url, headers = headers, useCache = false), reference))
                                        }.catch {
                                            emit(EventRepository.jacksonConverter.readValue(repository.database.eventDao().query(url, 0, repository.activeEvent.appEIDPID)?.response, reference))
                                        }.flowOn(repository.dispatcher)
                                    }
                                    "POST" -> {
                                        val repository = sourceLoader.repository
                                        // Body parameters are built once and reused, so the live
                                        // request and the fallback lookup see the same params.
                                        val params = repository.buildParams(body ?: emptyMap<String, Any>())
                                        val reference = object : TypeReference<BlockData<C, A>>() {}
                                        flow<BlockData<C, A>> {
                                            emit(EventRepository.jacksonConverter.readValue(repository.request("POST", url, params, headers, false), reference))
                                        }.catch {
                                            // The fallback row is keyed by params.hashCode(), so
                                            // the same URL with a different body maps to a
                                            // different cached response.
                                            emit(EventRepository.jacksonConverter.readValue(repository.database.eventDao().query(url, params.hashCode(), repository.activeEvent.appEIDPID)?.response, reference))
                                        }
                                    }
                                    else -> {
                                        // Handled in validation step
                                        error("Unknown method type for: ${sourceLoader.getDocId()}")
                                    }
                                }
                            }
                        }

                        // Only the first emission is used. A null result skips initBlockData and
                        // the listener.
                        data
                            // a failed load leaves the block without data
                            .catch { }
                            .firstOrNull()
                            .also { lazyDataLoadingLatch!!.countDown() }
                            ?.let { responseObj ->
                                initBlockData(responseObj)

                                // Reached only when the flow produced a value, after the latch was
                                // counted down and the data stored.
                                blockDataLoadedListener.onBlockDataLoaded()
                            }
                    }
                }
            }

        }
    }

    /**
     * Replaces the info but leaves any previously loaded lazy data and the latch untouched.
     */
    fun initInfo(blockInfo: BlockInfo<C, A>?): BlockCreator<C, A, H> {
        this.blockInfo = blockInfo
        return this
    }

    /**
     * Stores a successful lazy load. Null is rejected with the block id in the message, though the
     * load path only passes non-null values.
     */
    private fun initBlockData(lazyBlockData: BlockData<C, A>?): BlockCreator<*, *, *> {
        if (lazyBlockData == null) {
            throw RuntimeException("Null lazy block data for id: " + getId())
        }

        lazyblockData = lazyBlockData

        return this
    }

    fun withNavThemeDirectives(navThemeDirectives: JsonNode?): BlockCreator<*, *, *> {
        this.navThemeDirectives = navThemeDirectives
        return this
    }

    /**
     * Embedded data wins. Otherwise the lazy result is returned, which throws if loading never
     * started or has not yet finished.
     */
    open fun getBlockData(): BlockData<C, A> {
        return if (blockInfo!!.embeddedBlockData != null) {
            blockInfo!!.embeddedBlockData as BlockData<C, A>
        } else {
            getLazyBlockData()!!
        }
    }

    private fun getLazyBlockData(): BlockData<C, A>? {
        if (lazyDataLoadingLatch == null) {
            throw RuntimeException("Lazy data loading was never started")
        }

        return lazyblockData
    }

    fun getBlockContent(): C? {
        return getBlockData().content
    }

    fun getBlockInfo(): BlockInfo<*, *>? {
        return blockInfo
    }

    fun getId(): String {
        return blockInfo!!.id
    }

    fun getUiInfo(): BlockInfo.UiInfo? {
        return blockInfo?.uiInfo
    }

    private val blockType: BlockType
        private get() = blockInfo!!.blockType

    /**
     * Without a data source the block gets an empty ReloadTriggers, so its reload filter is built
     * from no triggers.
     */
    open val reloadTriggers: ReloadTriggers
        get() = if (blockInfo!!.dataSource != null) {
            blockInfo!!.dataSource.reloadTriggers
        } else ReloadTriggers()

    val blockInputKey: String?
        get() = blockInfo!!.blockInputKey

    /**
     * An explicit forceElevate overrides everything. Otherwise elevation starts from the block
     * type default and can be overridden by a boolean "card" entry in the embedded block theme.
     */
    @JvmOverloads
    fun createNewBlockView(
        blocksContainer: ViewGroup?, viewId: Int,
        forceElevate: Boolean? = null
    ): BlockCreator<C, A, H> {

        val viewType = blockInfo!!.blockType.viewType

        if (forceElevate != null) {
            elevated = forceElevate
        } else {
            elevated = blockInfo!!.blockType.isDefaultElevation
            // Any exception here, for example when there is no embedded data or no block theme, is
            // swallowed and keeps the type default.
            try {

                //TODO refactor
                if (blockInfo!!.embeddedBlockData.blockTheme.has("card")) {
                    elevated = blockInfo!!.embeddedBlockData.blockTheme.get("card").asBoolean()
                }
            } catch (e: Exception) {
            }
        }

        // The holder comes from the block type that owns this view type and is cast unchecked to
        // H. The caller's viewId is then applied to the root view.
        viewHolder = BlockType.fromViewType(viewType)
            .createBlockViewHolder(blocksContainer, elevated) as H
        viewHolder.blockView.id = viewId

        return this
    }

    /**
     * Sets card margins and scales the height for taller blocks. It expects layout params of type
     * MarginLayoutParams, otherwise the cast throws.
     */
    open fun adjustViewHeight(): BlockCreator<C, A, H> {
        val layoutParams = viewHolder.blockView.layoutParams as ViewGroup.MarginLayoutParams
        val context = viewHolder.blockView.context
        val spaceDimension =
            context.resources.getDimension(R.dimen.default_widget_card_margin_double).toInt()

        // Ordinary blocks get full side margins and half margins above and below. Banner images
        // keep their existing side and top margins and only get the half bottom margin.
        if (blockType != BlockType.BANNER_IMAGE) {
            layoutParams.setMargins(
                spaceDimension,
                spaceDimension / 2,
                spaceDimension,
                spaceDimension / 2
            )
        } else {
            layoutParams.bottomMargin = spaceDimension / 2
        }

        if (viewHeight != BlockInfo.UiInfo.Height.SINGLE) {
            val heightMultiplier = viewHeight.heightMultiplier

            layoutParams.height *= heightMultiplier
            // Adds the gaps that would sit between stacked single blocks. With height 100,
            // spaceDimension 16 and multiplier 2, the result is 200 + 8*2*1 = 216. Integer
            // division means spaceDimension 15 gives 7*2 = 14 per gap.
            layoutParams.height += spaceDimension / 2 * 2 * (heightMultiplier - 1)
        }

        return this
    }

    /**
     * When the data source asks not to render its response, the template is returned as is. In
     * every other case, including no data source, it goes through Mustache.
     */
    protected fun optionalRender(templateToRenderWithDsResult: String): String {
        return if (blockInfo!!.dataSource != null && !blockInfo!!.dataSource.shouldRenderResponse()) {
            templateToRenderWithDsResult
        } else {
            obligatoryRender(templateToRenderWithDsResult)
        }
    }

    private fun obligatoryRender(templateToRenderWithDsResult: String): String {
        return MustacheHelper.render(templateToRenderWithDsResult, renderValues)
    }

    fun reSetupBlockView(): BlockCreator<C, A, H> { // C... contents
        return setupBlockView()
    }

    /**
     * Builds the content from block data, so it needs embedded or loaded data. The render values
     * are reset first, so each setup starts from a fresh set.
     */
    open fun setupBlockView(): BlockCreator<C, A, H> { // C... contents

        newRv()

        viewHolder.titleView?.let { tv ->
            tv.text = optionalRender(getBlockContent()!!.titleText)
        }

        setupActions()

        return this
    }

    /**
     * Styles the title, if the layout has one, and the background. Each uses the merged directives
     * and falls back to the block type's default colors.
     */
    open fun themeBlockView(): BlockCreator<C, A, H> {
        val blockDirectives: JsonNode = blockDirectives
        viewHolder.titleView?.let { Themer.applyTextStyle(
            "title",
            it,
            blockDirectives,
            BlockDefaultColors.colorsFor(blockType)["title"]
        ) }
        Themer.applyBackground(
            viewHolder.blockView,
            blockDirectives,
            BlockDefaultColors.colorsFor(blockType)["background"]
        )
        return this
    }

    open fun reThemeBlockView(): BlockCreator<C, A, H> {
        themeBlockView()
        return this
    }

    fun getBlockInputValue(): Any? {
        return viewHolder.inputValue
    }

    /**
     * Registers with the app-wide LocalBroadcastManager using a filter built from reloadTriggers.
     * Each call stores a new receiver in updateReceiver.
     */
    fun registerReloadTriggers(): BlockCreator<C, A, H> {
        updateReceiver = blockReloadReceiver
        LocalBroadcastManager
            .getInstance(App.instance)
            .registerReceiver(
                updateReceiver!!,
                AppReloadFilter(reloadTriggers)
            )
        return this
    }

    /**
     * Returns a new receiver on each access. It forwards triggers to this creator's
     * onReloadTriggered.
     */
    protected open val blockReloadReceiver: BaseAppReloadReceiver
        protected get() = object : AppReloadReceiver() {
            override fun onReloadTriggered() {
                this@BlockCreator.onReloadTriggered()
            }
        }

    fun withViewHolder(viewHolder: H): BlockCreator<C, A, H> {
        this.viewHolder = viewHolder
        return this
    }

    /**
     * Removes only the receiver stored by the latest registerReloadTriggers. Calling it before any
     * registration does nothing.
     */
    open fun unregisterFromChanges() {
        val receiver = updateReceiver
        if (receiver != null) {
            LocalBroadcastManager
                .getInstance(App.instance)
                .unregisterReceiver(receiver)
        }
    }

    /**
     * A reload refreshes content and theme only after new data arrives. If the load yields
     * nothing, the view keeps its old state.
     */
    open fun onReloadTriggered() {
        loadLazyBlockData(object : BlockDataLoadedListener {
            override fun onBlockDataLoaded() {
                reSetupBlockView()
                themeBlockView()
            }
        })
    }

    /**
     * Merges the block type's theme with the navigation directives and this block's own theme
     * override, loading the shared theme if needed.
     */
    protected val blockDirectives: JsonNode
        protected get() = themeHelper.themeOrLoad()
            .getBlock(
                blockType,
                navThemeDirectives,
                blockThemeOverrideDirectives
            )

    fun getThemeHelper(): ThemeHelper {
        return themeHelper
    }

    /**
     * A missing info, UI info or height counts as SINGLE, which leaves the height unscaled in
     * adjustViewHeight.
     */
    protected val viewHeight: BlockInfo.UiInfo.Height
        protected get() = blockInfo?.uiInfo?.height ?: BlockInfo.UiInfo.Height.SINGLE

    /**
     * Uses BlockInfo equality, so a separate but equal info also matches.
     */
    fun isFromBlockInfo(blockInfo: BlockInfo<*, *>): Boolean {
        return this.blockInfo == blockInfo
    }

    fun withUpdatedBlockInfo(blockInfo: BlockInfo<C, A>?): BlockCreator<C, A, H> {
        return initInfo(blockInfo)
    }

    fun withNewViewId(viewId: Int): BlockCreator<C, A, H> {
        viewHolder.blockView.id = viewId
        return this
    }

    /**
     * Chooses DoNotRenderValues when the data source disables response rendering, and a fresh
     * RenderValues otherwise.
     */
    fun newRv() {
        if (blockInfo!!.dataSource != null && !blockInfo!!.dataSource!!.shouldRenderResponse()) {
            renderValues = DoNotRenderValues.INSTANCE
        } else {
            renderValues = RenderValues()
        }
    }

    val actions: A?
        get() = getBlockData().actions

    /**
     * Uses MissingNode when the block data has no theme, so only the type and navigation
     * directives apply. It calls getBlockData, which throws when no data is available.
     */
    private val blockThemeOverrideDirectives: JsonNode
        private get() = if (getBlockData() != null
            && getBlockData().blockTheme != null
        ) {
            getBlockData().blockTheme
        } else MissingNode.getInstance()

    /**
     * Two creators are equal when they have the same class, equal infos, equal content and equal
     * actions. Content and actions come from getBlockData, so comparing a creator whose data is
     * neither embedded nor loaded throws.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o == null || this::class != o::class) {
            return false
        }
        val creator = o as BlockCreator<*, *, *>

        if (if (blockInfo != creator.blockInfo) true else if (getBlockContent() != creator.getBlockContent()) true else actions != creator.actions) {
            return false
        }

        return true
    }

    /**
     * Hashes the same three values that equals compares, with the same need for available block
     * data.
     */
    override fun hashCode(): Int {
        return Objects.hash(blockInfo, getBlockContent(), actions)
    }

    protected abstract fun setupActions(): BlockCreator<C, A, H>

    /**
     * Compares the laid-out pixel height with the default card height dimension, so it is only
     * meaningful after layout.
     */
    protected open fun isSingleHeightBlock(): Boolean {
        return viewHolder.blockView.height.toFloat() == viewHolder.blockView.context.resources.getDimension(
            R.dimen.default_widget_card_height
        )
    }

    fun setBlockInfoForUnitTest(blockInfo: BlockInfo<C, A>?) {
        this.blockInfo = blockInfo
    }

    open fun getBundleToRestore(): Bundle? {
        return null
    }

    open fun onBlockHidden() {}

    open fun onBlockVisible() {}

    open fun removeBlockClickFeedback() {}

    open fun restoreFromBundle(bundle: Bundle) {}

    fun validate() {
    }

    companion object {
        protected const val TAG = "BlockCreator"

        /**
         * One theme helper instance shared by all creators.
         */
        protected val themeHelper: ThemeHelper = ThemeHelper.getInstance()

        /**
         * The latch count used by loadLazyBlockData, which checks for an in-flight load by
         * comparing against this value.
         */
        private const val MAX_SIMULTANEOUS_DATA_LOADING = 1

        /**
         * Shared delegate that adds a click action to a view's accessibility node, so
         * accessibility services offer it as clickable.
         */
        @JvmField
        protected var accessibilityClickDelegate: AccessibilityDelegateCompat =
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                }
            }
    }

    /**
     * Called once a load has produced data, or at once when the data is embedded.
     */
    fun interface BlockDataLoadedListener {
        fun onBlockDataLoaded()
    }

    /**
     * Base holder for block views. The root view must be a ViewGroup, because blockView casts
     * itemView to one.
     */
    open class BlockViewHolder(blockView: ViewGroup) :
        RecyclerView.ViewHolder(blockView) {

        @JvmField
        val titleView: TextView?
        var blockCreator: BlockCreator<*, *, *>? = null

        open val inputValue: Any? = null

        val blockView: ViewGroup
            get() = itemView as ViewGroup

        /**
         * getBlockTitleId is open and called while the base class is constructed, so an override
         * runs before subclass fields are initialized. titleView is null when the layout has no
         * view with that id.
         */
        init {
            titleView = blockView.findViewById(getBlockTitleId())
        }

        @IdRes
        protected open fun getBlockTitleId(): Int {
            return R.id.block_title
        }

        fun onViewRecycled() {}
        private fun setBlockViewId(viewId: Int) {
            blockView.id = viewId
        }
    }

}
