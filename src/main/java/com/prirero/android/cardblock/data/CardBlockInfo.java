/*
 * Ties a card block's info to card-specific types: Jackson reads its embedded data as card block
 * data, and the info builds card block creators already given this info.
 */
package com.prirero.android.cardblock.data;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.prirero.android.cardblock.CardBlockCreator;
import com.prirero.android.models.block.BlockActions;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;

/** Info of a card block; its embedded data is a {@link CardBlockData}. */
public class CardBlockInfo extends BlockInfo<CardBlockContent, BlockActions> {

    @Override
    @JsonDeserialize(as = CardBlockData.class)
    public CardBlockData getEmbeddedBlockData() {
        // The cast is expected to hold because the annotation above has Jackson build this value
        // as CardBlockData.
        return (CardBlockData) super.getEmbeddedBlockData();
    }

    @Override
    public BlockCreator<CardBlockContent, BlockActions, ?> getNewBlockCreator() {
        return new CardBlockCreator().initInfo(this);
    }
}
