/*
 * Builds the creator of a separator block, whose content is the base BlockContent with no fields
 * of its own. Each call returns a new SeparatorBlockCreator given this info.
 */
package com.prirero.android.models.block.common;

import com.prirero.android.models.block.BlockActions;
import com.prirero.android.models.block.BlockContent;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;

/** Info of a separator block. */
public class SeparatorBlockInfo extends BlockInfo<BlockContent, BlockActions> {

    @Override
    public BlockCreator<BlockContent, BlockActions, ?> getNewBlockCreator() {
        return new SeparatorBlockCreator().initInfo(this);
    }
}
