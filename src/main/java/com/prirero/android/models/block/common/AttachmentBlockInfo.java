/*
 * Builds the creator of an attachment block: each getNewBlockCreator call makes a new
 * AttachmentBlockCreator and returns it once initInfo has given it this info.
 */
package com.prirero.android.models.block.common;

import com.prirero.android.models.block.BlockActions;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;

/** Info of an image-attachment block. */
public class AttachmentBlockInfo extends BlockInfo<AttachmentContent, BlockActions> {

    @Override
    public BlockCreator<AttachmentContent, BlockActions, ?> getNewBlockCreator() {
        return new AttachmentBlockCreator().initInfo(this);
    }
}
