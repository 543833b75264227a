/*
 * Wraps the elevated list block layout, keeping only its root. inflate builds
 * R.layout.block_list_elevated and hands the root to bind, which null-checks it and casts it to
 * ElevatedLayout with no child lookups.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.R;
import o.ElevatedLayout;

public final class BlockListElevatedBinding {

    private final ElevatedLayout rootView;

    private BlockListElevatedBinding(ElevatedLayout rootView) {
        this.rootView = rootView;
    }

    public final View getRoot() {
        return getRootView();
    }

    public final ElevatedLayout getRootView() {
        return rootView;
    }

    public static BlockListElevatedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BlockListElevatedBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams. Attaching happens through addView, which throws
        // if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.block_list_elevated, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlockListElevatedBinding bind(View rootView) {
        // A null root is reported with the message "rootView". A root of another type fails at the
        // cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new BlockListElevatedBinding((ElevatedLayout) rootView);
    }
}
