/*
 * Renders one comment of the feed. setupBlockView reads the TopicContent and the embedded data of
 * the CommentBlockInfo, and fills the author line, time, text, attachments, menu, icon, footer and
 * moderator bar through the helpers of TopLevelFeedBlockCreator. themeBlockView then colours the
 * text views. createInnerBlocks calls the two in that order, so the colour is applied after the
 * views are filled.
 */
package com.prirero.android.modules.feed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.prirero.android.modules.feed.data.TopicContent
import com.roche.mytrialconnect.R
import o.ServiceLocator

/**
 * Feed block for a comment on a post: its author (the title), its time, its text (collapsed unless
 * shown in full), attachments, contextual menu, footer and moderator buttons.
 */
class CommentBlockCreator : TopLevelFeedBlockCreator<TopicContent, CommentBlockCreator.FeedCommentViewHolder>() {

    /**
     * Adds the comment-only views to those that FeedViewHolder looks up.
     */
    class FeedCommentViewHolder(blockView: ViewGroup) : FeedViewHolder(blockView) {
        val tvInfo: TextView = blockView.findViewById(R.id.tvInfo)
        val tvComment: TextView = blockView.findViewById(R.id.tvComment)
        val btnExpand: TextView = blockView.findViewById(R.id.btnExpand)
        val contextualMenuIcon: ImageView = blockView.findViewById(R.id.ivContextualMenu)

        /**
         * The author's name view, tvName, is reported as this block's title view.
         */
        override fun getBlockTitleId() = R.id.tvName
    }

    override fun setupBlockView(): CommentBlockCreator {
        super.setupBlockView()
        // Without content, none of the views below are touched.
        val content = getBlockContent() ?: return this

        viewHolder.titleView?.let { title ->
            title.visibility = if (content.titleText.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Joins the author and the channel, so "Ann" and "General" give "Ann · General".
            setupPaxNameAndFeedChannel(title)
        }
        viewHolder.tvInfo.visibility = if (content.time.isNullOrEmpty()) View.GONE else View.VISIBLE
        viewHolder.tvInfo.text = content.time
        viewHolder.btnExpand.text = ServiceLocator.translator().translate("feed.text_expand")

        // Shows four lines unless isShowFullText is set. The attachment list is passed in so that
        // expanding the text lays it out again.
        placeText(content.description, viewHolder.tvComment, viewHolder.btnExpand, viewHolder.llAttachments, content.isShowFullText)
        addAttachments(viewHolder.llAttachments, content.attachments)

        // The cast holds for creators made by CommentBlockInfo.getNewBlockCreator. Any other info
        // class throws ClassCastException here.
        val data = (getBlockInfo() as CommentBlockInfo).getEmbeddedBlockData()
        setupContextualMenu(viewHolder.contextualMenuIcon, data.actions.feedContextualMenu)
        // The listener is set again on each setup and replaces the one from an earlier bind.
        viewHolder.contextualMenuIcon.setOnClickListener { showContextualMenu(it, data.actions.feedContextualMenu) }
        setupSupplementaryImage(viewHolder.supplementaryImage)
        setupFooter(data, viewHolder.llFooterBlock)
        setupModeratorToolbar(viewHolder.moderatorFooter, data.actions.moderatorActions)

        // Must run after setupFooter, because it reads the footer visibility that setupFooter has
        // just set.
        applyBottomPadding()
        return this
    }

    override fun themeBlockView(): CommentBlockCreator {
        super.themeBlockView()
        val textColor = getTextTopicColor()
        // listOfNotNull skips a title view that is absent.
        listOfNotNull(viewHolder.titleView, viewHolder.tvInfo, viewHolder.tvComment).forEach { it.setTextColor(textColor) }
        return this
    }
}
