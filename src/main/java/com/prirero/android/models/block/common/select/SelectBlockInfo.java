/*
 * Builds the creator of a select block. Each call makes a new SelectBlockCreator and returns it
 * once initInfo has given it this info, typed by SelectContent and BlockActions.
 */
package com.prirero.android.models.block.common.select;

import com.prirero.android.models.block.BlockActions;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;
import com.prirero.android.models.block.common.select.data.SelectContent;

/** Info of a select block. */
public class SelectBlockInfo extends BlockInfo<SelectContent, BlockActions> {

    @Override
    public BlockCreator<SelectContent, BlockActions, ?> getNewBlockCreator() {
        return new SelectBlockCreator().initInfo(this);
    }
}
