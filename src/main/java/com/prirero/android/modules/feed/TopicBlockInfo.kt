/*
 * Holds the info of a feed topic post. It gives back its embedded data typed for TopicContent and
 * creates a TopicBlockCreator bound to itself.
 */
package com.prirero.android.modules.feed

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.prirero.android.models.block.AdjustableSizeBlockInfo
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.MultipleActionBlockData
import com.prirero.android.modules.feed.data.TopicContent

/** Info of a topic post of the feed; its embedded data carries the post's actions. */
class TopicBlockInfo : AdjustableSizeBlockInfo<TopicContent>() {

    /**
     * Jackson builds the embedded data as MultipleActionBlockData, so the unchecked cast only
     * narrows the content type.
     */
    @Suppress("UNCHECKED_CAST")
    @JsonDeserialize(`as` = MultipleActionBlockData::class)
    override fun getEmbeddedBlockData(): MultipleActionBlockData<TopicContent> =
        super.getEmbeddedBlockData() as MultipleActionBlockData<TopicContent>

    /**
     * Each call returns a new creator. initInfo binds it to this info.
     */
    override fun getNewBlockCreator(): BlockCreator<TopicContent, MultipleActionBlockData<TopicContent>.Actions, *> =
        TopicBlockCreator().initInfo(this)
}
