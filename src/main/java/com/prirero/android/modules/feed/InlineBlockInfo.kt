/*
 * Holds the info of an inline feed block. It gives back its embedded data typed for InlineContent
 * and builds an InlineBlockCreator bound to itself.
 */
package com.prirero.android.modules.feed

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.prirero.android.models.block.AdjustableSizeBlockInfo
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.MultipleActionBlockData
import com.prirero.android.modules.feed.data.InlineContent

/** Info of an inline feed block (a comment, possibly holding nested inline blocks). */
class InlineBlockInfo : AdjustableSizeBlockInfo<InlineContent>() {

    @Suppress("UNCHECKED_CAST")
    @JsonDeserialize(`as` = MultipleActionBlockData::class)
    override fun getEmbeddedBlockData(): MultipleActionBlockData<InlineContent> =
        super.getEmbeddedBlockData() as MultipleActionBlockData<InlineContent>

    /**
     * Each call returns a new creator that is already bound to this info.
     */
    override fun getNewBlockCreator(): BlockCreator<InlineContent, MultipleActionBlockData<InlineContent>.Actions, *> =
        InlineBlockCreator().initInfo(this)
}
