package com.prirero.android.modules.feed

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.prirero.android.models.block.AdjustableSizeBlockInfo
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.MultipleActionBlockData
import com.prirero.android.modules.feed.data.TopicContent

/** Info of a comment of the feed: a post's content, its embedded data carrying the comment's actions. */
class CommentBlockInfo : AdjustableSizeBlockInfo<TopicContent>() {

    @Suppress("UNCHECKED_CAST")
    @JsonDeserialize(`as` = MultipleActionBlockData::class)
    override fun getEmbeddedBlockData(): MultipleActionBlockData<TopicContent> =
        super.getEmbeddedBlockData() as MultipleActionBlockData<TopicContent>

    override fun getNewBlockCreator(): BlockCreator<TopicContent, MultipleActionBlockData<TopicContent>.Actions, *> =
        CommentBlockCreator().initInfo(this)
}
