package com.prirero.android.models.block;

import java.util.List;

/** Info of a text block; blocks of an unknown type are read as this too. */
public class TextBlockInfo extends BlockInfo<TextContent, List<Action>> {

    @Override
    public BlockCreator<TextContent, List<Action>, ?> getNewBlockCreator() {
        return new TextBlockCreator().initInfo(this);
    }
}
