/*
 * Inflates the fragment_virtual_session_pip layout, whose only required child is live_player_view
 * under a ContainerView root. bind makes a single lookup, so it needs no missingId variable: it
 * either returns the binding or throws naming live_player_view.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import o.VideoPlayerView;
import androidx.viewbinding.ViewBindings;

public final class FragmentVirtualSessionPipBinding {
    public final VideoPlayerView livePlayerView;
    private final ContainerView rootView;

    private FragmentVirtualSessionPipBinding(ContainerView rootView, VideoPlayerView livePlayerView) {
        this.rootView = rootView;
        this.livePlayerView = livePlayerView;
    }

    public final View getRoot() {
        return getRootLayout();
    }

    public final ContainerView getRootLayout() {
        return this.rootView;
    }

    public static FragmentVirtualSessionPipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentVirtualSessionPipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added by hand, so the return value is the new root rather than the
        // parent. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_virtual_session_pip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentVirtualSessionPipBinding bind(View rootView) {
        VideoPlayerView livePlayerView = (VideoPlayerView) ViewBindings.findChildViewById(rootView, R.id.live_player_view);
        if (livePlayerView != null) {
            // The cast assumes the layout's top view is a ContainerView; a root of another type
            // throws ClassCastException here instead of the missing-view error.
            return new FragmentVirtualSessionPipBinding((ContainerView) rootView, livePlayerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.live_player_view)));
    }
}
