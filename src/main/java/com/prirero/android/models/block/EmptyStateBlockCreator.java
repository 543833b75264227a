/*
 * Fills an empty-state block with an optional image and title from its EmptyStateContent.
 * setupBlockView runs the base setup first. It then starts an image load only when a URL is
 * present and hides the image view if that load fails. The title is set only when non-empty;
 * otherwise whatever text was already there stays. themeBlockView skips all theming by returning
 * itself without calling super.
 */
package com.prirero.android.models.block;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.roche.mytrialconnect.R;

import o.ImageLoader;

public class EmptyStateBlockCreator extends NewBlockCreator<EmptyStateContent, EmptyStateBlockCreator.EmptyStateBLockViewHolder> {

    @Override
    public EmptyStateBlockCreator setupBlockView() {
        super.setupBlockView();
        if (!TextUtils.isEmpty(getBlockContent().getImageUrl())) {
            ImageLoader.loadImage(getBlockContent().getImageUrl(), viewHolder.emptyStateImage, new ImageLoader.ImageListener() {
                @Override
                public void onLoadingFailed(final Exception e) {
                    viewHolder.emptyStateImage.setVisibility(View.GONE);
                }
            });
        }
        if (!TextUtils.isEmpty(getBlockContent().getTitleText())) {
            viewHolder.titleView.setText(getBlockContent().getTitleText());
        }
        return this;
    }

    @Override
    public BlockCreator themeBlockView() {
        return this;
    }

    public static class EmptyStateBLockViewHolder extends BlockCreator.BlockViewHolder {
        private final ImageView emptyStateImage;

        public EmptyStateBLockViewHolder(final ViewGroup parent) {
            super(parent);
            emptyStateImage = (ImageView) parent.findViewById(R.id.emptyStateImage);
        }

        /**
         * Supplies the empty-state text view's id as this holder's block title id.
         */
        @Override
        protected int getBlockTitleId() {
            return R.id.emptyStateText;
        }
    }
}
