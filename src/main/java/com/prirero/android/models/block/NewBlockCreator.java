package com.prirero.android.models.block;

/**
 * Base of the block creators whose actions are named app scripts ({@link BlockActions}). A block
 * has no click action of its own: creators that run actions install them in their own
 * setupActions.
 */
public abstract class NewBlockCreator<C extends BlockContent, H extends BlockCreator.BlockViewHolder>
        extends BlockCreator<C, BlockActions, H> {

    @Override
    protected BlockCreator<C, BlockActions, H> setupActions() {
        return this;
    }
}
