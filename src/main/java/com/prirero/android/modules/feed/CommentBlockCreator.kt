package com.prirero.android.modules.feed

import android.view.ViewGroup
import com.prirero.android.models.block.BlockCreator
import com.roche.mytrialconnect.R

/** The feed's comment block: its view holder, whose title is the author's name. */
class CommentBlockCreator {

    class FeedCommentViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {
        override fun getBlockTitleId() = R.id.tvName
    }
}
