/*
 * Binds the list block layout: a title, a right-hand button and a LinearLayout that holds row
 * blocks, all under a RelativeLayout root. inflate builds R.layout.block_list and passes the root
 * to bind. bind casts the root once and then looks up three children in order, throwing on the
 * first one missing. The root is stored both as rootView and as blockListContainer, so those two
 * fields always refer to one object.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

public final class BlockListBinding {
    private final RelativeLayout rootView;

    /**
     * This is the root itself, filled by a cast in bind, not a child lookup. It therefore never
     * appears in the missing-view message.
     */
    public final RelativeLayout blockListContainer;

    public final Button blockRightButton;

    public final TextView blockTitle;

    public final LinearLayout listRowBlocksContainer;

    private BlockListBinding(RelativeLayout rootView,
            RelativeLayout blockListContainer,
            Button blockRightButton,
            TextView blockTitle,
            LinearLayout listRowBlocksContainer) {
        this.rootView = rootView;
        this.blockListContainer = blockListContainer;
        this.blockRightButton = blockRightButton;
        this.blockTitle = blockTitle;
        this.listRowBlocksContainer = listRowBlocksContainer;
    }

    public final View getRoot() {
        return getRootView();
    }

    public final RelativeLayout getRootView() {
        return rootView;
    }

    public static BlockListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BlockListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is used only for LayoutParams. Attaching is done afterwards by addView, which
        // throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.block_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlockListBinding bind(View rootView) {
        // id ends up holding the first required view that was not found
        int id;
        // A failed lookup leaves id on that view's resource ID and exits this labeled block to the
        // throw. Success returns from the innermost branch.
        missingId:
        {
            // The cast runs before any lookup. A root that is not a RelativeLayout throws
            // ClassCastException before any missing child can be reported.
            RelativeLayout blockListContainer = (RelativeLayout) rootView;

            id = R.id.block_right_button;
            Button blockRightButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (blockRightButton != null) {
                id = R.id.block_title;
                TextView blockTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (blockTitle != null) {
                    // A null result here leaves id at R.id.list_row_blocks_container, which the
                    // throw then names. If block_right_button and the container are both absent,
                    // the button is reported because it is checked first.
                    id = R.id.list_row_blocks_container;
                    LinearLayout listRowBlocksContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (listRowBlocksContainer != null) {
                        // The same root object is passed twice, first as rootView and then as
                        // blockListContainer.
                        return new BlockListBinding((RelativeLayout) rootView, blockListContainer, blockRightButton, blockTitle, listRowBlocksContainer);
                    }
                } else {
                    id = R.id.block_title;
                }
            } else {
                id = R.id.block_right_button;
            }
        }
        // getResourceName gives the "package:type/entry" form, so the message ends, for example,
        // in ":id/block_title".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
