/*
 * Binds the list header layout: a RelativeLayout root holding a title and a subtitle TextView.
 * inflate builds R.layout.block_list_header and passes the root to bind. bind looks up the
 * subtitle before the title and throws naming the first one absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

public final class BlockListHeaderBinding {
    private final RelativeLayout rootView;

    public final TextView listHeaderSubtitle;

    public final TextView listHeaderTitle;

    private BlockListHeaderBinding(RelativeLayout rootView,
            TextView listHeaderSubtitle,
            TextView listHeaderTitle) {
        this.rootView = rootView;
        this.listHeaderSubtitle = listHeaderSubtitle;
        this.listHeaderTitle = listHeaderTitle;
    }

    public final View getRoot() {
        return getRootView();
    }

    public final RelativeLayout getRootView() {
        return rootView;
    }

    public static BlockListHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BlockListHeaderBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is used only for LayoutParams. The view is attached afterwards by addView,
        // which throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.block_list_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlockListHeaderBinding bind(View rootView) {
        // id ends up holding the first required view that was not found
        int id;
        // A failed lookup leaves id on the missing view's resource ID and falls out to the throw.
        // Only a full match returns early.
        missingId:
        {
            id = R.id.listHeaderSubtitle;
            TextView listHeaderSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (listHeaderSubtitle != null) {
                // Subtitle is checked first, so with both views absent the message names
                // listHeaderSubtitle. A null title leaves id already at R.id.listHeaderTitle.
                id = R.id.listHeaderTitle;
                TextView listHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (listHeaderTitle != null) {
                    // The root must be a RelativeLayout. Otherwise this cast throws
                    // ClassCastException after both lookups succeed.
                    return new BlockListHeaderBinding((RelativeLayout) rootView, listHeaderSubtitle, listHeaderTitle);
                }
            } else {
                id = R.id.listHeaderSubtitle;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
