/*
 * Binds a list row that adds a subtitle, a right-side image and a coloured side tag to the base
 * block. themeBlockView hides the subtitle based on the text setupBlockView put into it, so
 * running setup before theming decides whether the subtitle shows. Theming reads the subtitle,
 * right_image_view and side_tag_view directives and then centres the title vertically.
 */
package com.prirero.android.models.block;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.roche.mytrialconnect.R;
import com.prirero.android.helpers.Themer;

import o.ImageLoader;

public class ListRowBlockCreator extends OldBlockCreator<ListRowBlockContent, ListRowBlockCreator.ListRowBlockViewHolder> {

    @Override
    public ListRowBlockCreator setupBlockView() {
        super.setupBlockView();

        viewHolder.subtitleView.setText(optionalRender(getBlockContent().getSubtitleText()));
        // Unlike ImageBlockCreator, the load is attempted even when the rendered URI is empty.
        ImageLoader.loadImage(optionalRender(getBlockContent().getRightImageUri()), viewHolder.rightImageView);

        return this;
    }

    @Override
    public ListRowBlockCreator themeBlockView() {
        super.themeBlockView();

        final JsonNode directives = getBlockDirectives();

        Themer.applyTextStyle("subtitle", viewHolder.subtitleView, directives, null);
        Themer.applyImage("right_image_view", viewHolder.rightImageView, directives);

        Themer.applyBackground("side_tag_view", viewHolder.colouredSideTagView, directives, null);

        // The check uses the text as rendered, so a subtitle that renders to an empty string is
        // hidden as well.
        if (TextUtils.isEmpty(viewHolder.subtitleView.getText().toString())) {
            viewHolder.subtitleView.setVisibility(View.GONE);
        }

        viewHolder.titleView.setGravity(Gravity.CENTER_VERTICAL);

        return this;
    }

    public static class ListRowBlockViewHolder extends BlockCreator.BlockViewHolder {
        final TextView subtitleView;
        final ImageView rightImageView;
        final View colouredSideTagView;

        public ListRowBlockViewHolder(ViewGroup parent) {
            super(parent);
            subtitleView = (TextView) parent.findViewById(R.id.block_subtitle);
            rightImageView = (ImageView) parent.findViewById(R.id.block_right_image);
            colouredSideTagView = parent.findViewById(R.id.coloured_side_tag);
        }
    }
}
