package com.prirero.android.models.block;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/** Info of a slider or banner block; its embedded data is a {@link SliderBlockData}. */
public class SliderBlockInfo extends BlockInfo<SliderContent, BlockActions> {

    @Override
    @JsonDeserialize(as = SliderBlockData.class)
    public SliderBlockData getEmbeddedBlockData() {
        return (SliderBlockData) super.getEmbeddedBlockData();
    }

    @Override
    public BlockCreator<SliderContent, BlockActions, ?> getNewBlockCreator() {
        return new SliderBlockCreator().initInfo(this);
    }
}
