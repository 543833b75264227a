/*
 * Wraps the elevated feed-topic layout, whose binding keeps only its root. inflate builds
 * R.layout.block_feed_topic_elevated and hands the root to bind, which null-checks it and casts it
 * to ElevatedLayout with no child lookups.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.R;
import o.ElevatedLayout;

public final class BlockFeedTopicElevatedBinding {

    private final ElevatedLayout rootView;

    private BlockFeedTopicElevatedBinding(ElevatedLayout rootView) {
        this.rootView = rootView;
    }

    public final View getRoot() {
        return getRootView();
    }

    public final ElevatedLayout getRootView() {
        return rootView;
    }

    public static BlockFeedTopicElevatedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BlockFeedTopicElevatedBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams here. Attaching happens through addView, which
        // throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.block_feed_topic_elevated, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlockFeedTopicElevatedBinding bind(View rootView) {
        // The only failure checked is a null root, reported with the message "rootView". A root of
        // another type fails at the cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new BlockFeedTopicElevatedBinding((ElevatedLayout) rootView);
    }
}
