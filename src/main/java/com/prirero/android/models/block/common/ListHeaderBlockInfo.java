/*
 * Builds a list header's creator. Each call returns a new ListHeaderBlockCreator that initInfo has
 * given this info, so no creator is shared.
 */
package com.prirero.android.models.block.common;

import com.prirero.android.models.block.BlockActions;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;

/** Info of a list header block. */
public class ListHeaderBlockInfo extends BlockInfo<ListHeaderContent, BlockActions> {

    @Override
    public BlockCreator<ListHeaderContent, BlockActions, ?> getNewBlockCreator() {
        return new ListHeaderBlockCreator().initInfo(this);
    }
}
