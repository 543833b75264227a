/*
 * Binds the image block layout: a RelativeLayout root holding a BlockImageView and a title
 * TextView. inflate builds R.layout.block_image and passes the root to bind. bind looks up
 * block_image and then block_title, and throws naming the first one absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import o.BlockImageView;
import androidx.viewbinding.ViewBindings;

public final class BlockImageBinding {
    private final RelativeLayout rootView;

    public final BlockImageView blockImage;

    public final TextView blockTitle;

    private BlockImageBinding(RelativeLayout rootView,
            BlockImageView blockImage,
            TextView blockTitle) {
        this.rootView = rootView;
        this.blockImage = blockImage;
        this.blockTitle = blockTitle;
    }

    public final View getRoot() {
        return getRootView();
    }

    public final RelativeLayout getRootView() {
        return rootView;
    }

    public static BlockImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BlockImageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is used only for LayoutParams. The view is attached afterwards by addView,
        // which throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.block_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlockImageBinding bind(View rootView) {
        // id ends up holding the first required view that was not found
        int id;
        // A failed lookup leaves id on the missing view's resource ID and falls out to the throw
        // below. Only a full match returns early.
        missingId:
        {
            id = R.id.block_image;
            BlockImageView blockImage = (BlockImageView) ViewBindings.findChildViewById(rootView, id);
            if (blockImage != null) {
                // If block_title is absent, id already holds R.id.block_title, so the message
                // names it. With both views missing, block_image is reported because it is checked
                // first.
                id = R.id.block_title;
                TextView blockTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (blockTitle != null) {
                    // The root must be a RelativeLayout. Otherwise this cast throws
                    // ClassCastException after both lookups have passed.
                    return new BlockImageBinding((RelativeLayout) rootView, blockImage, blockTitle);
                }
            } else {
                id = R.id.block_image;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
