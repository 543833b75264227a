/*
 * Each image block gets a fresh ImageBlockCreator, which initInfo prepares with this info.
 */
package com.prirero.android.models.block;

import java.util.List;

/** Info of an image block. */
public class ImageBlockInfo extends BlockInfo<ImageContent, List<Action>> {

    @Override
    public BlockCreator<ImageContent, List<Action>, ?> getNewBlockCreator() {
        return new ImageBlockCreator().initInfo(this);
    }
}
