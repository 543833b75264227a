/*
 * Binds an image block. setupBlockView renders the content description and the image URI through
 * optionalRender, sets the description on the image view, and starts a load only when the rendered
 * URI is non-empty. themeBlockView applies the base theming and then the image_view directives
 * from the block's JSON to the same view.
 */
package com.prirero.android.models.block;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.JsonNode;
import com.roche.mytrialconnect.R;
import com.prirero.android.helpers.Themer;

import o.BlockImageView;
import o.ImageLoader;

public class ImageBlockCreator extends OldBlockCreator<ImageContent, ImageBlockCreator.ImageBlockViewHolder> {

    @Override
    public ImageBlockCreator setupBlockView() {
        super.setupBlockView();
        viewHolder.imageView.setContentDescription(optionalRender(getBlockContent().getContentDescription()));

        String imageUri = optionalRender(getBlockContent().getImageUri());
        if (!TextUtils.isEmpty(imageUri)) {
            // An empty rendered URI leaves the image view untouched.
            ImageLoader.loadImage(imageUri, viewHolder.imageView);
        }
        return this;
    }

    @Override
    public ImageBlockCreator themeBlockView() {
        super.themeBlockView();
        final JsonNode directives = getBlockDirectives();

        Themer.applyImage("image_view", viewHolder.imageView, directives);

        return this;
    }

    public static class ImageBlockViewHolder extends BlockCreator.BlockViewHolder {
        final BlockImageView imageView;

        public ImageBlockViewHolder(ViewGroup parent) {
            super(parent);
            imageView = (BlockImageView) parent.findViewById(R.id.block_image);
        }
    }
}
