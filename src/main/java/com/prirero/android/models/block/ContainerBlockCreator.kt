package com.prirero.android.models.block

import android.view.ViewGroup

/**
 * Base of the creators whose block holds other blocks (a list's rows, a slider's pages), loaded
 * from the block's own data. The container itself runs no action unless a subclass installs one.
 */
abstract class ContainerBlockCreator<C : BlockContent, H : BlockCreator.BlockViewHolder> :
    BlockCreator<C, BlockActions, H>() {

    /** The block's view holder, as the viewHolder property gives it. */
    @JvmName("containerViewHolder")
    fun getViewHolder(): H? = viewHolder

    /**
     * Creators, with their views made in container, of the nested blocks; view ids count from 1.
     */
    protected fun buildNestedBlockCreators(blockInfos: List<BlockInfo<*, *>>, container: ViewGroup): List<BlockCreator<*, *, *>> =
        blockInfos.mapIndexed { index, blockInfo ->
            blockInfo.newBlockCreator
                .createNewBlockView(container, index + 1)
                .withNavThemeDirectives(navThemeDirectives)
                .registerReloadTriggers()
        }

    override fun setupActions(): BlockCreator<C, BlockActions, H> = this
}
