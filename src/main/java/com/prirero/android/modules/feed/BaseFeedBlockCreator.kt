package com.prirero.android.modules.feed

import android.view.View
import android.view.ViewGroup
import com.prirero.android.models.block.BlockContent
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.MultipleActionBlockData

/**
 * Base of the feed block creators: their actions are the feed's ({@link MultipleActionBlockData})
 * and each builds the blocks nested in it.
 */
abstract class BaseFeedBlockCreator<C : BlockContent, H : BlockCreator.BlockViewHolder> :
    BlockCreator<C, MultipleActionBlockData<C>.Actions, H>() {

    protected val blockContent: C?
        @JvmName("feedBlockContent") get() = getBlockContent()

    protected val blockInfo: BlockInfo<*, *>?
        @JvmName("feedBlockInfo") get() = getBlockInfo()

    /** The footer's buttons of this block. */
    fun getFooterActionList(actions: MultipleActionBlockData<*>.Actions): List<Any?> = actions.leftActions

    /** The footer shows only when the block has buttons. */
    fun showOrHideActionContainer(actions: List<Any?>, actionContainer: ViewGroup) {
        actionContainer.visibility = if (actions.isEmpty()) View.GONE else View.VISIBLE
    }

    fun cleanActionsContainer(actionContainer: ViewGroup) {
        actionContainer.removeAllViews()
    }

    /** Builds (or reuses) the views of the blocks nested in this one. */
    abstract fun createInnerBlocks()

    override fun setupActions(): BlockCreator<C, MultipleActionBlockData<C>.Actions, H> = this
}
