/*
 * Builds a feed block that shows an avatar, name, time, message, an optional image or video, a row
 * of footer action buttons and a list of nested child blocks. setupBlockView fills the view holder
 * from blockContent and actions, wires video, links, footer and profile clicks, and ends with
 * createInnerBlocks. Each child block is drawn by its own creator; creators are kept in
 * cachedBlockCreators between passes, so a matching child keeps its view and only new ones are
 * built and faded in. When a footer button's script succeeds, the listener swaps the returned
 * button into the action list and rebuilds the footer. A load-previous button fetches an earlier
 * page of children and puts it at the front of the content's list.
 */
package com.prirero.android.modules.feed

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fasterxml.jackson.databind.node.NullNode
import com.roche.mytrialconnect.R
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.FeedHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.AppScriptButton
import com.prirero.android.models.AppScriptButtonClickListener
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.block.AdjustableSizeBlockInfo
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.BlockType
import com.prirero.android.models.block.MultipleActionBlockData
import com.prirero.android.modules.feed.data.InlineContent
import com.prirero.android.modules.feed.toolbar.FooterToolbarText as FooterToolbarAction
import com.prirero.android.ui.player.PlayerFragment
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import o.ServiceLocator
import o.BlockColorMapper as BlockStyles
import o.CrashReporter
import o.ImageLoader
import common.Logger
import util.ViewStyler.Companion.separate
import util.ViewStyler.Companion.setup
import util.applyStyle
import util.toActivity

class InlineBlockCreator : BaseFeedBlockCreator<InlineContent, InlineBlockCreator.InlineBlockViewHolder>() {

    /**
     * Child creators from the latest createInnerBlocks pass, replaced as a whole on each pass, so
     * a creator whose block is no longer listed is dropped; also walked by unregisterFromChanges.
     */
    private val cachedBlockCreators: MutableList<BlockCreator<*, *, *>?> = mutableListOf()
    /**
     * Ids for newly created child views restart at 1 on each pass and only advance when a child is
     * built, not when a cached one is reused.
     */
    var viewId = 1
    /**
     * Set while a load-previous request runs, so more taps on the button do nothing until it
     * clears.
     */
    private var isLoading: Boolean = false

    override fun setupBlockView(): InlineBlockCreator {
        super.setupBlockView()

        // Cleared first so a reused holder does not keep the previous block's avatar.
        viewHolder.ivProfile.setImageDrawable(null)

        // Only nested blocks drop the avatar's left margin; TOP_LEVEL is 1.
        if (blockContent!!.level != TOP_LEVEL) {
            (viewHolder.ivProfile.layoutParams as ConstraintLayout.LayoutParams).let { params ->
                params.leftMargin = 0
                viewHolder.ivProfile.layoutParams = params
            }
        }

        ImageLoader.loadImage(blockContent!!.avatarUrl, viewHolder.ivProfile)

        viewHolder.tvName.text = blockContent!!.titleText
        viewHolder.tvTime.text = blockContent!!.time
        viewHolder.tvComment.text = blockContent!!.message

        // Must run before bindImage, because it sets videoUrlWithPath, which bindImage receives.
        setupVideoView()
        FeedHelper.bindImage(
                blockContent!!.imageUrl,
                viewHolder.imageLayout,
                viewHolder.ivImage,
                viewHolder.imageProgress,
                blockContent!!.isVideoContent,
                viewHolder.videoUrlWithPath,
                blockContent!!.imageAspectRatio)

        try {
            // Link ranges that do not fit the text throw IndexOutOfBoundsException; it is logged
            // and the rest of setup still runs.
            FeedHelper.applyLinks(viewHolder.tvComment, blockContent!!.links, actions!!.links)
        } catch (e: IndexOutOfBoundsException) {
            Logger.error(javaClass.simpleName, "Error while applying feed links: ", e)
        }

        // The embedded data must be MultipleActionBlockData, or this cast throws.
        setupFooter((blockInfo!!.embeddedBlockData as MultipleActionBlockData<*>).actions, viewHolder.llActions)

        // An IllegalArgumentException here is swallowed, leaving avatar and name without a click
        // handler.
        try {
            AppScriptButtonClickListener(actions!!.feedProfile).let {
                viewHolder.ivProfile.setOnClickListener(it)
                viewHolder.tvName.setOnClickListener(it)
            }
        } catch (ignored: IllegalArgumentException) {
        }

        // Runs last, after the parent block's own fields are bound.
        createInnerBlocks()

        return this
    }

    private fun setupVideoView() {
        setVideoUri()
        showPlayFullScreenVideoIcon()
        setVideoListeners()
    }

    /**
     * Only when the content has a video URL does the holder get a new path, built by
     * ImageLoader.resolveUrl with the event repository.
     */
    private fun setVideoUri() {
        viewHolder?.let {
            blockContent!!.videoUrl?.let {
                viewHolder.videoUrlWithPath = ImageLoader.resolveUrl(blockContent!!.videoUrl, ServiceLocator.eventRepository())
            }
        }
    }

    private fun showPlayFullScreenVideoIcon() {
        viewHolder?.let {
            if (blockContent!!.isVideoContent) {
                viewHolder.playFullScreenVideo.visibility = View.VISIBLE
            }
        }
    }

    private fun setVideoListeners() {
        viewHolder?.let {
            // Tapping the image area opens the player only when a video path was set.
            if (viewHolder.videoUrlWithPath != null) {
                viewHolder.imageLayout.setOnClickListener {
                    showExpandedVideoDialog()
                }
            }
        }
    }

    private fun showExpandedVideoDialog() {
        viewHolder?.let {
            viewHolder.ivImage.context?.toActivity()?.navController?.let {
                // The !! holds because this listener is only attached once the path is set;
                // navigation is skipped when the context gives no activity or nav controller.
                it.navigate(R.id.to_fragment_player, PlayerFragment.playerArgs(viewHolder.videoUrlWithPath!!, null, true), null, null)
            }
        }
    }

    /**
     * Order matters: visibility is decided, the container is emptied, then buttons are added, so
     * repeated calls such as the one from the success listener do not pile up duplicate buttons.
     */
    fun setupFooter(multipleBlockDataActions: MultipleActionBlockData<*>.Actions, actionContainer: ViewGroup) {
        val leftActions = getFooterActionList(multipleBlockDataActions)
        showOrHideActionContainer(leftActions, actionContainer)
        cleanActionsContainer(actionContainer)
        addLeftAppScriptActions(leftActions, actionContainer)
    }

    fun addLeftAppScriptActions(leftActions: List<Any?>, actionsContainer: ViewGroup) {
        val footerToolbarAction = initFooterToolbarAction(actionsContainer.context)
        addAppScriptActions(leftActions, actionsContainer, footerToolbarAction)
    }

    fun initFooterToolbarAction(context: Context?) = FooterToolbarAction(context!!)

    /**
     * Each entry is used as is when already an AppScriptButton, otherwise converted from its raw
     * form with Jackson's convertValue. All buttons share one footerToolbarAction, and only the
     * first iteration sets its padding flags.
     */
    fun addAppScriptActions(leftActions: List<Any?>, actionsContainer: ViewGroup?, footerToolbarAction: FooterToolbarAction) {
        (0 until leftActions.size).forEach {
            val appScriptAction = if (leftActions[it] is AppScriptButton) leftActions[it] as AppScriptButton else ObjectMapperFactory.getObjectMapper().convertValue(
                    leftActions[it],
                    AppScriptButton::class.java)
            if (it == 0) {
                footerToolbarAction.setRemoveLeftParentPadding(true)
                footerToolbarAction.setRemoveRightParentPadding(false)
            }
            appScriptAction.addAction(
                    actionsContainer!!,
                    viewHolder,
                    blockInfo!!,
                    mBlockLeftActionListener,
                    footerToolbarAction
            )
        }
    }

    /**
     * Receives a button's script result and, when it carries an icon or label, puts it in place of
     * the matching left action.
     */
    private val mBlockLeftActionListener = object : AppScriptButtonClickListener.OnResult {
        override fun onSuccess(blockViewHolder: BlockCreator.BlockViewHolder?, action: AppScriptButton?, blockInfo: BlockInfo<*, *>?, actions: List<AppScriptButton>?) {
            // A result with neither icon nor label leaves the footer as it is.
            if (action?.iconUrl == null && action?.label == null) {
                return
            }

            // The passed-in block info must be AdjustableSizeBlockInfo; its leftActions list is
            // changed in place.
            val adjustableSizeBlockInfo = blockInfo as AdjustableSizeBlockInfo<*>
            val leftActions = adjustableSizeBlockInfo.embeddedBlockData.actions.leftActions
            val multipleBlockDataActions = (this@InlineBlockCreator.blockInfo!!.embeddedBlockData as MultipleActionBlockData<*>).actions

            (0 until leftActions.size).forEach {
                val modifiedActionObject = (ObjectMapperFactory.getObjectMapper().convertValue(leftActions[it], AppScriptButton::class.java))

                // Buttons are matched by order; the first match is replaced and the loop returns,
                // and with no match nothing changes.
                if (modifiedActionObject.order == action!!.order) {
                    leftActions[it] = action
                    // Posted to the item view so the rebuild runs on the view's thread after this
                    // callback returns.
                    blockViewHolder?.itemView?.post {
                        setupFooter(multipleBlockDataActions, (blockViewHolder as InlineBlockViewHolder).llActions)
                    }
                    return
                }
            }
        }

        override fun onError(error: Throwable?, blockViewHolder: BlockCreator.BlockViewHolder?, blockInfo: BlockInfo<*, *>?) {}
    }

    protected fun addLoadMoreNestedBlocksButton() {
        val button = TextView(viewHolder.itemView.context).apply {
            applyStyle(R.style.SocialFeed_InlineButton)
            setup()
        }
        button.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        button.gravity = Gravity.CENTER

        // 4 dp in pixels for the current screen, e.g. 8 px top and bottom at density 2.0.
        val paddingInPixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                button.resources.displayMetrics
        ).toInt()

        button.setPadding(0, paddingInPixels, 0, paddingInPixels)
        // Tag lets this button be told apart from child block views in llInnerBlocks.
        button.tag = VIEW_TAG_LOAD_MORE_INNER_BLOCKS

        val label = actions?.loadPrevious?.label
        button.text = label

        button.setOnClickListener {
            if (isLoading) {
                return@setOnClickListener
            }

            isLoading = true;

            // While the request runs the button shows a translated loading text, a fixed grey and
            // no background.
            button.text = ServiceLocator.translator().translate("general.loading_data")
            button.setTextColor(0xFF969696.toInt())
            button.background = null

            ServiceLocator.applicationScope.launch {

                // The page number goes into a copy from cloneParams, which then replaces the
                // script's params before it runs.
                val blockInfo = blockInfo as AdjustableSizeBlockInfo<*>
                val appScriptInfo = blockInfo.embeddedBlockData.actions.loadPrevious as AppScriptInfo
                val params = appScriptInfo.cloneParams()
                params.put("page", blockContent!!.previousPage)
                appScriptInfo.params = params

                // Only the first emission is used. An error is reported and clears isLoading,
                // after which firstOrNull yields null and the coroutine ends early.
                val response = ServiceLocator.appScriptsExecutor()
                        .executeAppScriptFlow<List<InlineBlockInfo>>(appScriptInfo)
                        .catch {
                            CrashReporter.report(it)
                            isLoading = false
                        }
                        .firstOrNull() ?: return@launch

                isLoading = false;
                val inlineBlocks = blockContent?.inlineBlocks
                // Inserted at index 0, so the earlier page comes before the children already
                // shown.
                inlineBlocks?.addAll(0, response)
            }
        }

        // A separator always goes above the button, and one below it only when children follow.
        viewHolder.llInnerBlocks.separate("#969696")
        viewHolder.llInnerBlocks.addView(button)
        if (blockContent!!.inlineBlocks.isNotEmpty()) {
            viewHolder.llInnerBlocks.separate("#969696")
        }
    }

    /**
     * Rebuilds the child list in llInnerBlocks, reusing cached creators where possible and
     * recording the creators used in this pass.
     */
    override fun createInnerBlocks() {
        viewHolder.llInnerBlocks.removeAllViews()

        if (canLoadMoreNestedBlocks()) {
            addLoadMoreNestedBlocksButton()
        }

        if (hasNestedBlocks()) {
            val updatedBlockViewList = mutableListOf<BlockCreator<*, *, *>>()
            // Iterating a range, index and value are always equal.
            viewId = 1
            (0 until blockContent!!.inlineBlocks.size).forEachIndexed { index, value ->

                if (index == 0 && !canLoadMoreNestedBlocks()) {
                    // The first child gets a leading separator only when no load-more button was
                    // added, since that button already brings one.
                    viewHolder.llInnerBlocks.separate("#969696")
                }

                val inlineBlockInfo = blockContent!!.inlineBlocks[value]
                var blockCreator = getCachedBlockCreator(inlineBlockInfo)
                var createdNewView = false

                if (blockCreator == null) {
                    // Block creator can not be reused, create a new BlockCreator
                    blockCreator = (inlineBlockInfo as InlineBlockInfo).newBlockCreator.run {
                        // No cached match, so the child's own creator builds, fills and themes a
                        // new view with the next viewId.
                        createNewBlockView(this@InlineBlockCreator.viewHolder.llInnerBlocks, viewId++)
                                .setupBlockView()
                                .themeBlockView()
                    }
                    createdNewView = true
                }

                // at this point we have a block creator for sure
                val childView = blockCreator!!.viewHolder.blockView
                // removeAllViews at the start detached reused views, so they are added back here
                // in the new order; a view that still has a parent is skipped, since addView would
                // throw for it.
                if (childView.parent == null) {
                    viewHolder.llInnerBlocks.addView(childView)
                }

                if (createdNewView) {
                    // Only newly built children fade in, from 0.1 to full alpha over 400 ms.
                    ObjectAnimator.ofFloat(childView, "alpha", 0.1f, 1f).run {
                        duration = 400
                        start()
                    }
                }

                // Separators go between children, none after the last; with three children and no
                // load-more button that gives one leading and two between.
                if (index < blockContent!!.inlineBlocks.size - 1) {
                    viewHolder.llInnerBlocks.separate("#969696")
                }

                updatedBlockViewList.add(blockCreator)
            }

            // Swapped in only after the loop, so lookups during the loop still see the previous
            // pass's creators.
            cachedBlockCreators.clear()
            cachedBlockCreators.addAll(updatedBlockViewList)
        }
    }

    /**
     * Returns the first cached creator that reports it was built from this block info, or null
     * when none does.
     */
    fun getCachedBlockCreator(blockInfo: BlockInfo<*, *>?): BlockCreator<*, *, *>? {
        return cachedBlockCreators.firstOrNull {
            it!!.isFromBlockInfo(blockInfo!!)
        }
    }

    override fun themeBlockView(): InlineBlockCreator {
        viewHolder.imageProgress.indeterminateDrawable.setColorFilter(Themer.getColorPrimary(), PorterDuff.Mode.SRC_ATOP)
        viewHolder.tvName.setTypeface(Typeface.DEFAULT, Typeface.BOLD)

        Themer.applyBackground(
                viewHolder.itemView,
                NullNode.instance,
                BlockStyles.colorsFor(BlockType.FEED_INLINE)["background"])
        return this
    }

    private fun hasNestedBlocks(): Boolean = blockContent!!.inlineBlocks.isNotEmpty()

    /**
     * True only when a load-previous action exists and the content has a non-empty previousPage.
     */
    private fun canLoadMoreNestedBlocks(): Boolean = (actions?.loadPrevious != null)
            && blockContent!!.previousPage != null
            && blockContent!!.previousPage.isNotEmpty()

    override fun unregisterFromChanges() {
        super.unregisterFromChanges()
        // Child creators are unregistered too, since they are owned by this block.
        cachedBlockCreators.forEach {
            it?.unregisterFromChanges()
        }
    }

    override fun onBlockVisible() {
        super.onBlockVisible()
    }

    override fun onBlockHidden() {
        super.onBlockHidden()
    }

    companion object {
        private const val TOP_LEVEL = 1
        private const val VIEW_TAG_LOAD_MORE_INNER_BLOCKS = "LoadMoreInnerBlocks"
    }

    /**
     * videoUrlWithPath is the holder's only mutable state: set by setVideoUri and read by
     * bindImage and the image-area click handler.
     */
    class InlineBlockViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {
        override fun getBlockTitleId() = R.id.tvName

        val ivProfile: ImageView = blockView.findViewById(R.id.ivProfile)
        val tvName: TextView = blockView.findViewById(R.id.tvName)
        val tvTime: TextView = blockView.findViewById(R.id.tvTime)
        val tvComment: TextView = blockView.findViewById(R.id.tvComment)
        val ivImage: ImageView = blockView.findViewById(R.id.ivCommentImage)
        val llActions: LinearLayout = blockView.findViewById(R.id.llActions)
        val llInnerBlocks: LinearLayout = blockView.findViewById(R.id.llInnerBlocks)
        val imageProgress: ProgressBar = blockView.findViewById(R.id.imageProgress)
        val imageLayout: ViewGroup = blockView.findViewById(R.id.rlImage)
        var videoUrlWithPath: String? = null
        var playFullScreenVideo: ImageView = blockView.findViewById(R.id.playFullScreenVideo)
    }
}
