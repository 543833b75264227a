/*
 * Registry of block kinds. Each constant ties a type string to a normal and an elevated layout, an
 * integer view type, a view holder class and a default-elevation flag. fromTypeString and
 * fromViewType both fall back to UNKNOWN, which reuses the TEXT layouts and holder with view type
 * 0. createBlockViewHolder picks a layout by the caller's elevated flag, inflates it and builds
 * the holder reflectively through a ViewGroup constructor.
 */
package com.prirero.android.models.block;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirero.android.R;
import com.prirero.android.cardblock.CardBlockCreator;
import com.prirero.android.models.block.common.AttachmentBlockCreator;
import com.prirero.android.models.block.common.HintEditTextBlockCreator;
import com.prirero.android.models.block.common.ListHeaderBlockCreator;
import com.prirero.android.models.block.common.SeparatorBlockCreator;
import com.prirero.android.models.block.common.ToggleBlockCreator;
import com.prirero.android.models.block.common.select.SelectBlockCreator;
import com.prirero.android.modules.feed.CommentBlockCreator;
import com.prirero.android.modules.feed.InlineBlockCreator;
import com.prirero.android.modules.feed.TopicBlockCreator;
import com.prirero.android.modules.meeting.MeetingBlockCreator;

import common.ErrorReporter;

public enum BlockType {
    TEXT(Constants.BLOCK_TEXT, R.layout.block_text, R.layout.block_text_elevated, 1,
            TextBlockCreator.TextBlockViewHolder.class, true),
    IMAGE(Constants.BLOCK_IMAGE, R.layout.block_image, R.layout.block_image_elevated, 2,
            ImageBlockCreator.ImageBlockViewHolder.class, true),
    /**
     * Reuses the slider holder class with one layout for both elevation modes, and is not elevated
     * by default.
     */
    BANNER_IMAGE(Constants.BLOCK_BANNER, R.layout.block_banner, R.layout.block_banner, 3,
            SliderBlockCreator.SliderBlockViewHolder.class, false),
    LIST(Constants.BLOCK_LIST, R.layout.block_list, R.layout.block_list_elevated, 4,
            ListBlockCreator.ListBlockViewHolder.class, true),
    LIST_ROW(Constants.BLOCK_LIST_ROW, R.layout.block_list_row, R.layout.block_list_row_elevated, 5,
            ListRowBlockCreator.ListRowBlockViewHolder.class, false),
    SLIDER(Constants.BLOCK_SLIDER, R.layout.block_slider, R.layout.block_slider_elevated, 6,
            SliderBlockCreator.SliderBlockViewHolder.class, true),
    FEED_TOPIC(Constants.BLOCK_FEED_TOPIC, R.layout.block_feed_topic, R.layout.block_feed_topic_elevated, 7,
            TopicBlockCreator.FeedTopicViewHolder.class, true),
    FEED_COMMENT(Constants.BLOCK_FEED_COMMENT, R.layout.block_feed_comment, R.layout.block_feed_comment_elevated, 8,
            CommentBlockCreator.FeedCommentViewHolder.class, true),
    EDIT_TEXT(Constants.BLOCK_COMMON_EDIT_TEXT, R.layout.block_hint_edit_text, R.layout.block_hint_edit_text_elevated, 9,
            HintEditTextBlockCreator.HintEditTextViewHolder.class, false),
    TOGGLE(Constants.BLOCK_TOGGLE, R.layout.block_toggle, R.layout.block_toggle_elevated, 10,
            ToggleBlockCreator.ToggleViewHolder.class, false),
    ATTACHMENT(Constants.BLOCK_COMMON_ATTACH_IMAGE_PREVIEW, R.layout.block_attachment, R.layout.block_attachment_elevated, 11,
            AttachmentBlockCreator.AttachmentViewHolder.class, true),
    /**
     * Entries that pass the same layout twice look identical whether or not they are inflated as
     * elevated.
     */
    FEED_INLINE(Constants.BLOCK_FEED_INLINE, R.layout.block_feed_inline, R.layout.block_feed_inline, 12,
            InlineBlockCreator.InlineBlockViewHolder.class, false),
    EMPTY_STATE(Constants.BLOCK_EMPTY_STATE, R.layout.block_empty_state, R.layout.block_empty_state, 13,
            EmptyStateBlockCreator.EmptyStateBLockViewHolder.class,false),
    LIST_HEADER(Constants.BLOCK_LIST_HEADER, R.layout.block_list_header, R.layout.block_list_header, 14,
            ListHeaderBlockCreator.ListHeaderBlockViewHolder.class, false),
    SEPARATOR(Constants.BLOCK_SEPARATOR, R.layout.block_separator, R.layout.block_separator, 15,
            SeparatorBlockCreator.SeparatorBlockViewHolder.class, false),
    CARD(Constants.BLOCK_CARD, R.layout.block_card, R.layout.block_card_elevated, 16,
            CardBlockCreator.CardBlockViewHolder.class, false),
    MEETING(Constants.BLOCK_MEETING, R.layout.block_meeting, R.layout.block_meeting, 17,
            MeetingBlockCreator.ViewHolder.class, false),
    SELECT(Constants.BLOCK_COMMON_EDIT_SELECT, R.layout.block_select, R.layout.block_select, 18,
            SelectBlockCreator.SelectBlockViewHolder.class, false),
    /**
     * Fallback entry, with view type 0 outside the 1 to 18 range of the real entries; it is not
     * elevated by default.
     */
    UNKNOWN("", R.layout.block_text, R.layout.block_text_elevated, 0,
            TextBlockCreator.TextBlockViewHolder.class, false)
    ;
    public static final int ELEVATION_MAGIC_NUMBER = 1000;
    public static final String ELEVATION_THEME_KEY = "card";

    public static BlockType fromTypeString(String type) {
        for (BlockType block : BlockType.values()) {
            // The match is exact and case-sensitive, unlike AgendaRowType; a null type matches
            // nothing and yields UNKNOWN.
            if (block.getTypeString().equals(type)) {
                return block;
            }
        }
        return UNKNOWN;
    }

    public static BlockType fromViewType(final int viewType) {
        for (BlockType block : BlockType.values()) {
            // View types are distinct across all constants, so the first match is the only one;
            // for example, 12 gives FEED_INLINE and 99 gives UNKNOWN.
            if (block.getViewType() == viewType) {
                return block;
            }
        }
        return UNKNOWN;
    }

    private final String typeString;
    private final int blockLayout;
    private final int elevatedBlockLayout;
    private final Class<? extends BlockCreator.BlockViewHolder> viewHolderClass;
    private final int viewType;
    /**
     * Exposed through isDefaultElevation; createBlockViewHolder does not read it and uses the
     * elevated argument instead.
     */
    private final boolean defaultElevation;

    BlockType(String typeString,
              int blockLayout,
              int elevatedBlockLayout,
              int viewType,
              Class<? extends BlockCreator.BlockViewHolder> viewHolderClass,
              boolean defaultElevation) {
        this.typeString = typeString;
        this.blockLayout = blockLayout;
        this.elevatedBlockLayout = elevatedBlockLayout;
        this.viewType = viewType;
        this.viewHolderClass = viewHolderClass;
        this.defaultElevation = defaultElevation;
    }

    public final String getTypeString() {
        return typeString;
    }

    public final int getViewType() {
        return viewType;
    }

    public final boolean isDefaultElevation() {
        return defaultElevation;
    }

    public final BlockCreator.BlockViewHolder createBlockViewHolder(ViewGroup parent, boolean elevated) {
        // The cast requires every layout root to be a ViewGroup. Passing attachToRoot false lets
        // the parent shape the layout params without adding the view to it.
        final ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(elevated ? elevatedBlockLayout : blockLayout, parent, false);

        try {
            // Each holder class needs a public constructor taking a ViewGroup; any failure is
            // reported and null is returned.
            return viewHolderClass.getConstructor(ViewGroup.class).newInstance(view);
        } catch (Exception e) {
            ErrorReporter.report(e);
            return null;

        }
    }

    /**
     * Type strings matched by fromTypeString. Note that BLOCK_FEED_INLINE carries the value
     * block_feed_reply, so its name and its string differ.
     */
    public static class Constants {
        static final String BLOCK_TEXT = "block_text";
        static final String BLOCK_IMAGE = "block_image";
        static final String BLOCK_BANNER = "block_banner";
        static final String BLOCK_LIST = "block_list";
        static final String BLOCK_LIST_ROW = "block_list_row";
        static final String BLOCK_SLIDER = "block_slider";
        static final String BLOCK_FEED_TOPIC = "block_feed_topic";
        static final String BLOCK_FEED_COMMENT = "block_feed_comment";
        static final String BLOCK_EMPTY_STATE = "block_empty_state";
        static final String BLOCK_COMMON_EDIT_TEXT = "block_common_edit_text";
        static final String BLOCK_TOGGLE = "block_toggle";
        static final String BLOCK_COMMON_ATTACH_IMAGE_PREVIEW = "block_common_attach_image_preview";
        static final String BLOCK_FEED_INLINE = "block_feed_reply";
        static final String BLOCK_SEPARATOR = "block_separator";
        static final String BLOCK_LIST_HEADER = "block_list_header";
        static final String BLOCK_CARD = "block_card";
        static final String BLOCK_MEETING = "block_meeting";
        static final String BLOCK_COMMON_EDIT_SELECT = "block_common_edit_select";
    }
}
