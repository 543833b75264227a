/*
 * Inflates the fragment_virtual_session_portrait layout and binds interactive_container and
 * live_player_view under a ContainerView root. The lookup order, failure message and casts match
 * the land binding: bind either returns a binding with both children present or throws naming the
 * first ID that was not found.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import o.VideoPlayerView;
import androidx.viewbinding.ViewBindings;

public final class FragmentVirtualSessionPortraitBinding {
    public final ContainerView interactiveContainer;
    public final VideoPlayerView livePlayerView;
    private final ContainerView rootView;

    private FragmentVirtualSessionPortraitBinding(ContainerView rootView, ContainerView interactiveContainer, VideoPlayerView livePlayerView) {
        this.rootView = rootView;
        this.interactiveContainer = interactiveContainer;
        this.livePlayerView = livePlayerView;
    }

    public final View getRoot() {
        return getRootLayout();
    }

    public final ContainerView getRootLayout() {
        return this.rootView;
    }

    public static FragmentVirtualSessionPortraitBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentVirtualSessionPortraitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the new root; the explicit addView then
        // attaches it. That is why parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_virtual_session_portrait, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up interactive_container before live_player_view, so a layout missing both reports
     * interactive_container.
     */
    public static FragmentVirtualSessionPortraitBinding bind(View rootView) {
        int missingId;
        ContainerView interactiveContainer = (ContainerView) ViewBindings.findChildViewById(rootView, R.id.interactive_container);
        if (interactiveContainer != null) {
            VideoPlayerView livePlayerView = (VideoPlayerView) ViewBindings.findChildViewById(rootView, R.id.live_player_view);
            if (livePlayerView != null) {
                // Both children are non-null here. rootView is cast to ContainerView, and the
                // binding keeps it as the root.
                return new FragmentVirtualSessionPortraitBinding((ContainerView) rootView, interactiveContainer, livePlayerView);
            }
            missingId = R.id.live_player_view;
        } else {
            missingId = R.id.interactive_container;
        }
        // missingId is set by exactly one branch above before this throw. getResourceName gives
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
