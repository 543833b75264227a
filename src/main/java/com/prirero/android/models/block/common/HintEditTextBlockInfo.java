package com.prirero.android.models.block.common;

import com.prirero.android.models.block.BlockActions;
import com.prirero.android.models.block.BlockContent;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;

/** Info of an edit-text block; its value is sent under its input key. */
public class HintEditTextBlockInfo extends BlockInfo<BlockContent, BlockActions> {

    @Override
    public BlockCreator<BlockContent, BlockActions, ?> getNewBlockCreator() {
        return new HintEditTextBlockCreator().initInfo(this);
    }
}
