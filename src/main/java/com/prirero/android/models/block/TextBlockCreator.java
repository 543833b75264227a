/*
 * Binds and lays out a text block with a title, subtitle, body, title image and optional left and
 * right images. setupBlockView fills each view from the block content and hides a text or side
 * image that has nothing to show. themeBlockView then styles the views from the block directives
 * and, as its last step, schedules a pass that trims line counts so the texts fit inside the
 * block's measured height. adjustViewHeight stretches the first child of an elevated multi-height
 * block.
 */
package com.prirero.android.models.block;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.roche.mytrialconnect.R;
import com.prirero.android.helpers.Themer;

import androidx.core.view.ViewCompat;
import o.ImageLoader;
import o.PictureView;

public class TextBlockCreator extends OldBlockCreator<TextContent, TextBlockCreator.TextBlockViewHolder> {

    @Override
    public TextBlockCreator setupBlockView() {
        super.setupBlockView();
        // Subtitle and body are set to GONE, so they take no space, when the raw content text is
        // null or empty; otherwise they are shown with the optionalRender result.
        if (TextUtils.isEmpty(getBlockContent().getSubtitleText())) {
            viewHolder.subtitleView.setVisibility(View.GONE);
        } else {
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
            viewHolder.subtitleView.setText(optionalRender(getBlockContent().getSubtitleText()));
        }
        if (TextUtils.isEmpty(getBlockContent().getBodyText())) {
            viewHolder.bodyView.setVisibility(View.GONE);
        } else {
            viewHolder.bodyView.setVisibility(View.VISIBLE);
            viewHolder.bodyView.setText(optionalRender(getBlockContent().getBodyText()));
        }
        // The accessibility delegate is attached to the text column only when the block has
        // actions.
        if (getActions() != null) {
            ViewCompat.setAccessibilityDelegate(viewHolder.textsLayout, accessibilityClickDelegate);
        }
        // The title image is loaded whenever a URI is present; unlike the side images, it is not
        // hidden when the URI is null.
        if (getBlockContent().getTitleImageUri() != null) {
            ImageLoader.loadImage(optionalRender(getBlockContent().getTitleImageUri()), viewHolder.titleImageView);
        }
        // A side image stays visible only when its URI is non-null and its rendered form is
        // non-empty; either missing case hides it with GONE. The right image below follows the
        // same rule.
        if (getBlockContent().getLeftImageUri() != null) {
            String imageURI = optionalRender(getBlockContent().getLeftImageUri());
            if (!TextUtils.isEmpty(imageURI)) {
                ImageLoader.loadImage(imageURI, viewHolder.leftImageView);
            } else {
                viewHolder.leftImageView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.leftImageView.setVisibility(View.GONE);
        }
        if (getBlockContent().getRightImageUri() != null) {
            String imageURI = optionalRender(getBlockContent().getRightImageUri());
            if (!TextUtils.isEmpty(imageURI)) {
                ImageLoader.loadImage(imageURI, viewHolder.rightImageView);
            } else {
                viewHolder.rightImageView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.rightImageView.setVisibility(View.GONE);
        }
        return this;
    }

    // Reduces line counts (body first, then subtitle, then title) until the texts fit the block height
    private void setTextViewsLines() {
        // Posted to the block view so it runs after layout, when getLineCount and getHeight return
        // measured values.
        viewHolder.getBlockView().post(() -> {
            float titleTextSize = viewHolder.titleView.getTextSize();
            float subtitleTextSize = viewHolder.subtitleView.getTextSize();
            float bodyTextSize = viewHolder.bodyView.getTextSize();
            int titleLinesCount = viewHolder.titleView.getLineCount();
            int subtitleLinesCount = viewHolder.subtitleView.getLineCount();
            int bodyLinesCount = viewHolder.bodyView.getLineCount();
            // Text height is estimated as line count times text size for each view. Example: title
            // 2 lines at 40px, subtitle 2 at 30px and body 5 at 30px give 80 + 60 + 150 = 290.
            float textHeight = titleLinesCount * titleTextSize + subtitleLinesCount * subtitleTextSize + bodyLinesCount * bodyTextSize;
            float blockHeight = viewHolder.getBlockView().getHeight();
            float ratio = isSingleHeightBlock() ? 1 : 1.4f;
            float tmp = viewHolder.titleView.getPaddingStart();
            int tmpTitle = titleLinesCount;
            int tmpSubtitle = subtitleLinesCount;
            int tmpBody = bodyLinesCount;
            // The limit is the block height minus 8 × ratio × the title's start padding, with
            // ratio 1.4 for taller blocks. A 250px single-height block with 10px padding gives
            // 170, so the example drops the body from 5 to 1 line (290 → 170) and stops. Each view
            // keeps at least one line, and the loop ends once all are at one even if the text
            // still overflows.
            while (textHeight > (blockHeight - 8 * ratio * tmp)) {
                if (tmpBody > 1) {
                    tmpBody--;
                    textHeight -= bodyTextSize;
                } else if (tmpSubtitle > 1) {
                    tmpSubtitle--;
                    textHeight -= subtitleTextSize;
                } else if (tmpTitle > 1) {
                    tmpTitle--;
                    textHeight -= titleTextSize;
                } else {
                    break;
                }
            }
            // Only views whose count changed are fixed to the new count and ellipsized at the end;
            // views that already fit keep their normal wrapping.
            if (titleLinesCount != tmpTitle) {
                viewHolder.titleView.setLines(tmpTitle);
                viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
            if (subtitleLinesCount != tmpSubtitle) {
                viewHolder.subtitleView.setLines(tmpSubtitle);
                viewHolder.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            }
            if (bodyLinesCount != tmpBody) {
                viewHolder.bodyView.setLines(tmpBody);
                viewHolder.bodyView.setEllipsize(TextUtils.TruncateAt.END);
            }
        });
    }

    @Override
    public BlockCreator adjustViewHeight() {
        super.adjustViewHeight();
        if (getElevated() && getViewHeight() != BlockInfo.UiInfo.Height.SINGLE) {
            int shadowPadding = (int) viewHolder.itemView.getContext().getResources().getDimension(R.dimen.block_text_shadow_padding);
            int multiplier = getViewHeight().getHeightMultiplier();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.getBlockView().getChildAt(0).getLayoutParams();
            // Example: height 100, multiplier 2 and shadowPadding 7 give 100 × 2 + (7 / 2 × 2) × 1
            // = 206, because integer division rounds the padding down to an even 6.
            params.height = params.height * multiplier + (shadowPadding / 2 * 2) * (multiplier - 1);
        }
        return this;
    }

    @Override
    public TextBlockCreator themeBlockView() {
        super.themeBlockView();
        JsonNode themeNode = getBlockDirectives();
        Themer.applyTextStyle("subtitle", viewHolder.subtitleView, themeNode, null);
        Themer.applyTextStyle("body", viewHolder.bodyView, themeNode, null);
        Themer.applyImage("title_image", viewHolder.titleImageView, themeNode);
        Themer.applyImage("left_image_view", viewHolder.leftImageView, themeNode);
        Themer.applyImage("right_image_view", viewHolder.rightImageView, themeNode);
        Themer.applyBackground("side_tag_view", viewHolder.colouredSideTagView, themeNode, null);
        // Runs after the text styles above because it reads the styled text sizes; running it
        // earlier would measure lines at the unthemed sizes.
        setTextViewsLines();
        return this;
    }

    public static class TextBlockViewHolder extends BlockViewHolder {

        final TextView subtitleView;
        final TextView bodyView;
        final ImageView titleImageView;
        final PictureView leftImageView;
        final PictureView rightImageView;
        final View colouredSideTagView;
        final LinearLayout textsLayout;

        public TextBlockViewHolder(ViewGroup root) {
            super(root);
            subtitleView = (TextView) root.findViewById(R.id.block_subtitle);
            bodyView = (TextView) root.findViewById(R.id.block_body);
            titleImageView = (ImageView) root.findViewById(R.id.block_title_image);
            leftImageView = (PictureView) root.findViewById(R.id.block_left_image);
            rightImageView = (PictureView) root.findViewById(R.id.block_right_image);
            colouredSideTagView = root.findViewById(R.id.coloured_side_tag);
            textsLayout = (LinearLayout) root.findViewById(R.id.llTexts);
        }

    }
}
