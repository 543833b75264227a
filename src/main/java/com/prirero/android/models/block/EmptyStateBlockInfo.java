/*
 * Each call makes a new EmptyStateBlockCreator and returns it after initInfo hands it this info.
 */
package com.prirero.android.models.block;

/** Info of an empty-state block. */
public class EmptyStateBlockInfo extends BlockInfo<EmptyStateContent, BlockActions> {

    @Override
    public BlockCreator<EmptyStateContent, BlockActions, ?> getNewBlockCreator() {
        return new EmptyStateBlockCreator().initInfo(this);
    }
}
