/*
 * Looks up the views of a top-level feed post once, when the holder is built, and exposes them as
 * Java fields. Each lookup runs findViewById on the block's layout. If an id is missing there, the
 * non-null property gets null and construction fails.
 */
package com.prirero.android.modules.feed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.prirero.android.models.block.BlockCreator
import com.roche.mytrialconnect.R

/** The views of a top-level feed post. */
open class FeedViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {
    /**
     * The block's root view. applyBottomPadding sets its bottom padding.
     */
    @JvmField val mainLayout: ViewGroup = blockView
    @JvmField val mLeftActions: LinearLayout = blockView.findViewById(R.id.llLeftActions)
    @JvmField val mRightActions: LinearLayout = blockView.findViewById(R.id.llRightActions)
    @JvmField val llFooterBlock: LinearLayout = blockView.findViewById(R.id.llFooterBlock)
    @JvmField val llInnerBlocks: LinearLayout = blockView.findViewById(R.id.llInnerBlocks)
    @JvmField val llAttachments: LinearLayout = blockView.findViewById(R.id.llAttachments)
    @JvmField val moderatorFooter: LinearLayout = blockView.findViewById(R.id.llModeratorFooter)
    @JvmField val supplementaryImage: ImageView = blockView.findViewById(R.id.ivSupplementary)
    @JvmField val imageLayout: ViewGroup = blockView.findViewById(R.id.rlImage)
    @JvmField val imageView: ImageView = blockView.findViewById(R.id.ivImage)
    @JvmField val imageProgress: ProgressBar = blockView.findViewById(R.id.imageProgress)
    /**
     * Kept as a plain View, so this class fixes no player type.
     */
    @JvmField val playerVideoView: View = blockView.findViewById(R.id.pvVideo)
    /**
     * setupVideoView sets the resolved URL, or null for a post without video. A tap on imageLayout
     * opens the player with it.
     */
    @JvmField var videoUrlWithPath: String? = null
}
