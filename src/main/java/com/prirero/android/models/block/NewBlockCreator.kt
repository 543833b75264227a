package com.prirero.android.models.block

/**
 * Base of the block creators whose actions are named app scripts ([BlockActions]). A block has no
 * click action of its own: creators that run actions install them in their own setupActions.
 */
abstract class NewBlockCreator<C : BlockContent, H : BlockCreator.BlockViewHolder> :
    BlockCreator<C, BlockActions, H>() {

    /** The block's content, as getBlockContent() gives it. */
    protected val blockContent: C
        @JvmName("newBlockContent") get() = getBlockContent()!!

    /** This text rendered as optionalRender renders it. */
    @JvmName("optionalRenderText")
    protected fun String.optionalRender(): String = optionalRender(this)

    override fun setupActions(): BlockCreator<C, BlockActions, H> = this
}
