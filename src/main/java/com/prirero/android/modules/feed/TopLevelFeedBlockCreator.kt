package com.prirero.android.modules.feed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.AppScriptButton
import com.prirero.android.models.AppScriptButtonClickListener
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.MultipleActionBlockData
import com.prirero.android.modules.feed.data.TopLevelFeedContent
import com.prirero.android.ui.player.PlayerFragment
import com.prirero.android.utils.ObjectMapperFactory
import com.roche.mytrialconnect.R
import o.ImageLoader
import o.ServiceLocator
import util.toActivity

/**
 * Base of the feed's top-level posts: the author and channel line, the video, the text that can be
 * expanded, the attached files, the contextual menu, the footer and moderator buttons, and the
 * blocks nested under the post.
 */
abstract class TopLevelFeedBlockCreator<C : TopLevelFeedContent, H : FeedViewHolder> : BaseFeedBlockCreator<C, H>() {

    /** Whether the block's theme gives the post's text colour. */
    open fun hasTextColor(): Boolean = false

    /** The post's text colour: the theme's when it gives one, else the contrast mode's text colour. */
    fun getTextTopicColor(): Int = if (hasTextColor()) {
        parseColor(getBlockData().blockTheme.path(TopicBlockCreator.THEME_TEXT_COLOR_TOPIC_KEY).asText(), DEFAULT_TEXT_COLOR)
    } else {
        ServiceLocator.contrastModeHelper().getColor(ContrastModeColor.Foreground1, Color.parseColor(DEFAULT_TEXT_COLOR))
    }

    /** [colorCode] as a colour; [defaultColor] when it is not one. */
    fun parseColor(colorCode: String?, defaultColor: String): Int =
        ThemeHelper.getInstance().parseColorOr(colorCode, Color.parseColor(defaultColor))

    /** The author's name, followed by the channel the post was made in when it has one. */
    fun setupPaxNameAndFeedChannel(titleView: TextView) {
        val content = getBlockContent() ?: return
        titleView.text = listOfNotNull(optionalRender(content.titleText ?: ""), content.channel?.takeIf { it.isNotEmpty() })
            .joinToString(CHANNEL_SEPARATOR)
    }

    /** A post with a video: its full URL is kept and a tap on the image opens the player. */
    fun setupVideoView() {
        val content = getBlockContent() ?: return
        viewHolder.videoUrlWithPath = if (content.isVideoContent) {
            ImageLoader.resolveUrl(content.videoUrl, ServiceLocator.eventRepository())
        } else {
            null
        }
        viewHolder.imageLayout.setOnClickListener(viewHolder.videoUrlWithPath?.let { url ->
            View.OnClickListener {
                viewHolder.imageLayout.context.toActivity()?.navController
                    ?.navigate(R.id.to_fragment_player, PlayerFragment.playerArgs(url, null, true), null, null)
            }
        })
    }

    /**
     * Shows [text]; unless [showFullText], only its first lines, with [expandButton] to show the
     * rest. A post without text hides the text view.
     */
    fun placeText(text: String?, textView: TextView, expandButton: TextView, attachments: ViewGroup, showFullText: Boolean) {
        textView.text = text ?: ""
        textView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        expandButton.visibility = View.GONE
        if (showFullText) {
            textView.maxLines = Int.MAX_VALUE
            return
        }
        textView.maxLines = COLLAPSED_LINES
        textView.post {
            if (textView.lineCount > COLLAPSED_LINES) {
                expandButton.visibility = View.VISIBLE
            }
        }
        expandButton.setOnClickListener {
            textView.maxLines = Int.MAX_VALUE
            expandButton.visibility = View.GONE
            attachments.requestLayout()
        }
    }

    /** One row per attached file (its icon and name); a tap opens the file. */
    fun addAttachments(container: ViewGroup, attachments: List<TopLevelFeedContent.Attachment>) {
        container.removeAllViews()
        container.visibility = if (attachments.isEmpty()) View.GONE else View.VISIBLE
        attachments.forEach { attachment ->
            val context = container.context
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }
            if (!attachment.iconUrl.isNullOrEmpty()) {
                row.addView(ImageView(context).also { ImageLoader.loadImage(attachment.iconUrl, it) })
            }
            row.addView(TextView(context).apply { text = attachment.label })
            row.setOnClickListener {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(attachment.url))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e: ActivityNotFoundException) {
                }
            }
            container.addView(row)
        }
    }

    /** The menu icon shows only when the post has menu entries. */
    fun setupContextualMenu(menuIcon: ImageView, menu: List<AppScriptButton>?) {
        menuIcon.visibility = if (menu.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** Pops the post's menu up at [anchor]; choosing an entry runs its app script. */
    fun showContextualMenu(anchor: View, menu: List<AppScriptButton>?) {
        if (menu.isNullOrEmpty()) {
            return
        }
        val popup = PopupMenu(anchor.context, anchor)
        menu.forEachIndexed { index, button -> popup.menu.add(0, index, index, button.label) }
        popup.setOnMenuItemClickListener { item ->
            AppScriptButtonClickListener(appScriptInfo = menu[item.itemId].action).onClick(anchor)
            true
        }
        popup.show()
    }

    /** The icon beside the author, shown only when the post has one. */
    fun setupSupplementaryImage(imageView: ImageView) {
        val iconUrl = getBlockContent()?.supplementaryIconUrl
        if (iconUrl.isNullOrEmpty()) {
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            ImageLoader.loadImage(optionalRender(iconUrl), imageView)
        }
    }

    /** The footer's buttons of the post; a button's script may answer a new state of the button. */
    fun setupFooter(data: MultipleActionBlockData<*>, container: ViewGroup) {
        addButtons(getFooterActionList(data.actions), container) { setupFooter(data, container) }
    }

    /** The moderator's buttons of the post; the bar shows only when there are some. */
    fun setupModeratorToolbar(container: ViewGroup, actions: List<Any?>?) {
        addButtons(actions ?: emptyList(), container) { setupModeratorToolbar(container, actions) }
    }

    /** Without a footer, the post keeps a small space under its last line. */
    fun applyBottomPadding() {
        val layout = viewHolder.mainLayout
        val bottom = if (viewHolder.llFooterBlock.visibility == View.VISIBLE) 0
        else layout.resources.getDimensionPixelSize(R.dimen.space_xs)
        layout.setPadding(layout.paddingLeft, layout.paddingTop, layout.paddingRight, bottom)
    }

    override fun createInnerBlocks() {
        val container = viewHolder.llInnerBlocks
        container.removeAllViews()
        getBlockContent()?.innerBlocks?.forEachIndexed { index, blockInfo ->
            container.addView(
                blockInfo.newBlockCreator.createNewBlockView(container, index + 1)
                    .setupBlockView().themeBlockView().viewHolder.blockView
            )
        }
    }

    private fun addButtons(actions: List<Any?>, container: ViewGroup, rebuild: () -> Unit) {
        showOrHideActionContainer(actions, container)
        cleanActionsContainer(container)
        val info = getBlockInfo() ?: return
        actions.forEach { action ->
            val button = action as? AppScriptButton
                ?: ObjectMapperFactory.getObjectMapper().convertValue(action, AppScriptButton::class.java)
            button.addAction(container, viewHolder, info, object : AppScriptButtonClickListener.OnResult {
                override fun onSuccess(viewHolder: BlockCreator.BlockViewHolder?, action: AppScriptButton?, blockInfo: BlockInfo<*, *>?, actions: List<AppScriptButton>?) {
                    container.post { rebuild() }
                }

                override fun onError(error: Throwable?, viewHolder: BlockCreator.BlockViewHolder?, blockInfo: BlockInfo<*, *>?) {}
            })
        }
    }

    companion object {
        private const val COLLAPSED_LINES = 4
        private const val CHANNEL_SEPARATOR = " · "
        private const val DEFAULT_TEXT_COLOR = "#000000"
    }
}
