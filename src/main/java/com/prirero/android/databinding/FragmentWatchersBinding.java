/*
 * Inflates the fragment_watchers layout and binds a TextView, emptyView, and a RecyclerView,
 * recyclerView, under a ContainerView root. inflate hands the tree to bind, which checks
 * empty_view first and recycler_view second. bind either returns a complete binding or throws
 * naming the first ID it could not find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import androidx.viewbinding.ViewBindings;

public final class FragmentWatchersBinding {
    public final TextView emptyView;
    private final ContainerView rootView;
    public final RecyclerView recyclerView;

    private FragmentWatchersBinding(ContainerView rootView, TextView emptyView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }

    public final View getRoot() {
        return getRootLayout();
    }

    public final ContainerView getRootLayout() {
        return this.rootView;
    }

    public static FragmentWatchersBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentWatchersBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the return value is the new root; parent must be non-null when
        // attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_watchers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order decides the error: with both children absent, the message names empty_view,
     * because recycler_view is never looked up.
     */
    public static FragmentWatchersBinding bind(View rootView) {
        int missingId;
        TextView emptyView = (TextView) ViewBindings.findChildViewById(rootView, R.id.empty_view);
        if (emptyView != null) {
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view);
            if (recyclerView != null) {
                // Both views were found; the root cast requires the layout's top view to be a
                // ContainerView.
                return new FragmentWatchersBinding((ContainerView) rootView, emptyView, recyclerView);
            }
            missingId = R.id.recycler_view;
        } else {
            missingId = R.id.empty_view;
        }
        // getResourceName expands whichever ID was recorded into its full resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
