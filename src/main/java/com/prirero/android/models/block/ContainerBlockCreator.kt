package com.prirero.android.models.block

/**
 * Base of the creators whose block holds other blocks (a list's rows, a slider's pages), loaded
 * from the block's own data. The container itself runs no action unless a subclass installs one.
 */
abstract class ContainerBlockCreator<C : BlockContent, H : BlockCreator.BlockViewHolder> :
    BlockCreator<C, BlockActions, H>() {

    override fun setupActions(): BlockCreator<C, BlockActions, H> = this
}
