/*
 * Wraps the elevated image block layout, keeping only its root. inflate builds
 * R.layout.block_image_elevated and hands the root to bind, which null-checks it and casts it to
 * ElevatedLayout without looking up any child.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.R;
import o.ElevatedLayout;

public final class BlockImageElevatedBinding {

    private final ElevatedLayout rootView;

    private BlockImageElevatedBinding(ElevatedLayout rootView) {
        this.rootView = rootView;
    }

    public final View getRoot() {
        return getRootView();
    }

    public final ElevatedLayout getRootView() {
        return rootView;
    }

    public static BlockImageElevatedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BlockImageElevatedBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams here. A true attachToParent with a null parent
        // makes addView throw.
        View root = inflater.inflate(R.layout.block_image_elevated, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlockImageElevatedBinding bind(View rootView) {
        // A null root throws with the message "rootView". A non-null root of the wrong type fails
        // at the ElevatedLayout cast instead, with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new BlockImageElevatedBinding((ElevatedLayout) rootView);
    }
}
