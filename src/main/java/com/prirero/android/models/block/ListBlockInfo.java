package com.prirero.android.models.block;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/** Info of a list block; its embedded data is a {@link ListBlockData}. */
public class ListBlockInfo extends BlockInfo<ListContent, BlockActions> {

    @Override
    @JsonDeserialize(as = ListBlockData.class)
    public ListBlockData getEmbeddedBlockData() {
        return (ListBlockData) super.getEmbeddedBlockData();
    }

    @Override
    public BlockCreator<ListContent, BlockActions, ?> getNewBlockCreator() {
        return new ListBlockCreator().initInfo(this);
    }
}
