/*
 * Binds a topic feed block's content into its view holder and colours it. setupBlockView fills the
 * title, time, expand label, media, description, attachments, contextual menu, footer and
 * moderator toolbar from the block content and the embedded action data. themeBlockView then sets
 * background, text and icon colours, taken from the contrast-mode helper or from keys in the
 * block's theme node. Theme lookups go through hasThemeColor and getThemeColorOrDefault, so a
 * missing or empty key falls back to a default. Text and icon colours are pushed down the view
 * tree recursively.
 */
package com.prirero.android.modules.feed;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.roche.mytrialconnect.R;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.FeedHelper;
import com.prirero.android.models.block.MultipleActionBlockData;
import com.prirero.android.modules.feed.data.TopicContent;

import o.ServiceLocator;
import o.ContainerView;

public class TopicBlockCreator extends TopLevelFeedBlockCreator<TopicContent, TopicBlockCreator.FeedTopicViewHolder> {

    /**
     * Keys read from the block's theme node; an entry counts only when present with non-empty
     * text.
     */
    final static String THEME_BACKGROUND_COLOR_TOPIC_KEY = "background_color_topic";
    final static String THEME_TEXT_COLOR_TOPIC_KEY = "text_color_topic";
    final static String THEME_ICON_COLOR_TOPIC_KEY = "icon_color";
    /**
     * Fallback for the icon tint, used only when the icon key turns out unusable.
     */
    final static String DEFAULT_TRANSPARENT_BACKGROUND_COLOR = "#00000000";
    /**
     * Fallback background for the default appearance, used both as the theme default and as the
     * parse fallback.
     */
    final static String DEFAULT_WHITE_BACKGROUND_COLOR = "#FFFFFF";

    /**
     * Taken from the service locator when the creator is built, then read on every background
     * theming pass.
     */
    protected ContrastModeHelper contrastModeHelper = ServiceLocator.contrastModeHelper();

    /**
     * Adds the time, description, expand button and contextual-menu icon to the base holder, each
     * found by id inside the inflated group.
     */
    public static class FeedTopicViewHolder extends FeedViewHolder {
        final TextView tvTime;
        final TextView tvDescription;
        final TextView btnExpand;
        final ImageView contextualMenuIcon;

        public FeedTopicViewHolder(ViewGroup view) {
            super(view);
            tvTime = view.findViewById(R.id.tvTime);
            tvDescription = view.findViewById(R.id.tvDescription);
            btnExpand = view.findViewById(R.id.btnExpand);
            contextualMenuIcon =  view.findViewById(R.id.ivContextualMenu);
        }

        /**
         * Supplies the layout id of this holder's block title.
         */
        @Override
        public int getBlockTitleId() {
            return R.id.tvTitle;
        }
    }

    /**
     * Calls the base setup first, then fills the topic-specific views; returns this so calls can
     * be chained.
     */
    @Override
    public TopicBlockCreator setupBlockView() {
        super.setupBlockView();

        // TextUtils.isEmpty treats null as empty, so a null title also hides the view.
        if (TextUtils.isEmpty(getBlockContent().getTitleText())) {
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            setupPaxNameAndFeedChannel(viewHolder.titleView);
        }

        // Visibility and text both come from the same time value, so a null or empty time leaves a
        // hidden, empty view.
        viewHolder.tvTime.setVisibility(TextUtils.isEmpty(getBlockContent().getTime()) ? View.GONE : View.VISIBLE);
        viewHolder.tvTime.setText(getBlockContent().getTime());
        viewHolder.btnExpand.setText(ServiceLocator.translator().translate("feed.text_expand"));

        // Layout params are reset before the image is bound, so image-only content is measured
        // with wrap-content height.
        updateImageViewLayoutParamsWhenImageContent();
        setupVideoView();
        placeText(getBlockContent().getDescription(), viewHolder.tvDescription, viewHolder.btnExpand, viewHolder.llAttachments, getBlockContent().isShowFullText());
        FeedHelper.bindImage(getBlockContent().getImageUrl(), viewHolder.imageLayout, viewHolder.imageView, viewHolder.imageProgress, getBlockContent().isVideoContent(), viewHolder.videoUrlWithPath, getBlockContent().getImageAspectRatio());
        addAttachments(viewHolder.llAttachments, getBlockContent().getAttachments());

        // The block info must be a TopicBlockInfo; any other type fails here with a
        // ClassCastException.
        final MultipleActionBlockData<TopicContent> data = ((TopicBlockInfo) getBlockInfo()).getEmbeddedBlockData();

        setupContextualMenu(viewHolder.contextualMenuIcon, data.getActions().getFeedContextualMenu());
        setupSupplementaryImage(viewHolder.supplementaryImage);
        setupFooter(data,viewHolder.llFooterBlock);
        setupModeratorToolbar(viewHolder.moderatorFooter, data.getActions().getModeratorActions());

        // Padding and listeners come last, after every section has been shown or hidden.
        applyBottomPadding();
        initListeners(data);
        return this;
    }

    /**
     * Does nothing for video content. For image content, both media views take full width and
     * wrap-content height, and CENTER_INSIDE with adjustViewBounds lets the image height follow
     * the bitmap's proportions.
     */
    protected void updateImageViewLayoutParamsWhenImageContent() {
        if (!getBlockContent().isVideoContent()) {
            viewHolder.playerVideoView.setLayoutParams(new ContainerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder.imageView.setLayoutParams(new ContainerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.imageView.setAdjustViewBounds(true);
        }
    }

    /**
     * The lambda captures data, so a click opens the same menu list that setupContextualMenu was
     * given.
     */
    public void initListeners(MultipleActionBlockData data) {
        viewHolder.contextualMenuIcon.setOnClickListener(view -> showContextualMenu(view, data.getActions().getFeedContextualMenu()));
    }

    /**
     * Runs the base theming, then bolds the title, then applies background, text, icon and
     * supplementary colours in that order.
     */
    @Override
    public TopicBlockCreator themeBlockView() {
        super.themeBlockView();
        viewHolder.titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        applyBackgroundColor();
        applyTextColor();
        applyActionIconTintColor();
        applySupplementaryTintColor();
        return this;
    }

    /**
     * Any non-default contrast appearance overrides the theme node entirely. Otherwise the theme
     * value is parsed, with white used both when the key is unusable and when parsing fails.
     */
    public void applyBackgroundColor() {
        if (contrastModeHelper.getAppearance() != ContrastModeHelper.Appearance.Default) {
            viewHolder.mainLayout.setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background3, -1));
        } else {
            String colorCode = getThemeColorOrDefault(THEME_BACKGROUND_COLOR_TOPIC_KEY, DEFAULT_WHITE_BACKGROUND_COLOR);
            viewHolder.mainLayout.setBackgroundColor(parseColor(colorCode, DEFAULT_WHITE_BACKGROUND_COLOR));
        }
    }

    public void applyTextColor() {
        int textColor = getTextTopicColor();
        applyColorToAllTextViewInTheMainContainer(viewHolder.mainLayout, textColor);
    }

    /**
     * Example: a theme of {"icon_color": ""} fails hasThemeColor, so defaultColor is returned even
     * though the key exists.
     */
    public String getThemeColorOrDefault(String key , String defaultColor) {
        return hasThemeColor(key) ? getBlockData().getBlockTheme().get(key).asText() : defaultColor;
    }

    public boolean hasThemeColor(String key) {
        return getBlockData().getBlockTheme().has(key) && !getBlockData().getBlockTheme().get(key).asText().isEmpty();
    }

    /**
     * Unlike hasThemeColor, this checks only that the key exists, so an empty value still returns
     * true.
     */
    @Override
    public boolean hasTextColor() {
        return getBlockData().getBlockTheme().has(THEME_TEXT_COLOR_TOPIC_KEY);
    }

    /**
     * Depth-first walk that sets one colour on every TextView, including buttons that subclass
     * TextView. It does not descend into the inner-blocks, attachments or moderator-footer groups,
     * so their text keeps its own colours. Empty groups are not entered.
     */
    public void applyColorToAllTextViewInTheMainContainer(ViewGroup container, int color) {
        final int count = container.getChildCount();
        View child;
        for (int index = 0; index < count; index++) {
            child = container.getChildAt(index);

            if (child instanceof ViewGroup
                    && child.getId() != R.id.llInnerBlocks
                    && child.getId() != R.id.llAttachments
                    && child.getId() != R.id.llModeratorFooter) {

                if (((ViewGroup) child).getChildCount() > 0) {
                    applyColorToAllTextViewInTheMainContainer((ViewGroup) child, color);
                }
            }

            // ColorStateList.valueOf gives every view state the same colour, replacing any
            // state-dependent text colours.
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(ColorStateList.valueOf(color));
            }
        }
    }

    /**
     * Tints the image views in the left and right action rows and in the footer, each through the
     * recursive walk.
     */
    public void applyActionIconTintColor() {
        applyColorToAllImageViewInTheContainer(viewHolder.mLeftActions);
        applyColorToAllImageViewInTheContainer(viewHolder.mRightActions);
        applyColorToAllImageViewInTheContainer(viewHolder.llFooterBlock);
    }

    /**
     * The supplementary image takes the text colour, not the icon-colour key.
     */
    public void applySupplementaryTintColor() {
        int textColor = getTextTopicColor();
        viewHolder.supplementaryImage .setColorFilter(textColor);
    }

    /**
     * Does nothing unless the icon-colour key is present and non-empty. Unlike the text walk, it
     * descends into every nested group and excludes none of them.
     */
    public void applyColorToAllImageViewInTheContainer(ViewGroup container) {
        if (hasThemeColor(THEME_ICON_COLOR_TOPIC_KEY)){
            final int count = container.getChildCount();
            View child;
            for (int index = 0; index < count; index++) {
                child = container.getChildAt(index);
                if (child instanceof ViewGroup) {
                    applyColorToAllImageViewInTheContainer((ViewGroup) child);
                }

                if (child instanceof ImageView) {
                    String colorCode = getThemeColorOrDefault(THEME_ICON_COLOR_TOPIC_KEY, DEFAULT_TRANSPARENT_BACKGROUND_COLOR);
                    ((ImageView) child).setColorFilter(parseColor(colorCode, DEFAULT_TRANSPARENT_BACKGROUND_COLOR));
                }
            }
        }
    }
}
