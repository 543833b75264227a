/*
 * Each getNewBlockCreator call makes a new ToggleBlockCreator and returns it after initInfo hands
 * it this info, typed by ToggleContent and BlockActions.
 */
package com.prirero.android.models.block.common;

import com.prirero.android.models.block.BlockActions;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;

/** Info of a toggle block. */
public class ToggleBlockInfo extends BlockInfo<ToggleContent, BlockActions> {

    @Override
    public BlockCreator<ToggleContent, BlockActions, ?> getNewBlockCreator() {
        return new ToggleBlockCreator().initInfo(this);
    }
}
