package com.prirero.android.models.block;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.JsonNode;
import com.roche.mytrialconnect.R;
import com.prirero.android.helpers.Themer;

import core.AsyncImageView;
import core.ImageLoader;

public class ImageBlockCreator extends OldBlockCreator<ImageContent, ImageBlockCreator.ImageBlockViewHolder> {

    /**
     * The content description is set even when it renders empty. An empty image URI skips loading
     * and leaves the image view as it was.
     */
    @Override
    public ImageBlockCreator setupBlockView() {
        super.setupBlockView();
        viewHolder.imageView.setContentDescription(optionalRender(getBlockContent().getContentDescription()));

        String imageUri = optionalRender(getBlockContent().getImageUri());
        if (!TextUtils.isEmpty(imageUri)) {
            ImageLoader.displayImage(imageUri, viewHolder.imageView);
        }
        return this;
    }

    /**
     * Calls super first, so image_view directives are applied after the base theming.
     */
    @Override
    public ImageBlockCreator themeBlockView() {
        super.themeBlockView();
        final JsonNode directives = getBlockDirectives();

        Themer.applyViewTheme("image_view", viewHolder.imageView, directives);

        return this;
    }

    public static class ImageBlockViewHolder extends BlockCreator.BlockViewHolder {
        final AsyncImageView imageView;

        public ImageBlockViewHolder(ViewGroup parent) {
            super(parent);
            imageView = (AsyncImageView) parent.findViewById(R.id.block_image);
        }
    }
}
