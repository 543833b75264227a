/*
 * Binds the fragment_media_player layout: a FrameLayout root holding a ProgressBar and a
 * VideoView, both found by id. bind checks the two lookups in that order and throws a
 * NullPointerException naming the first id that finds nothing. Both inflate overloads go through
 * bind, so they fail the same way.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentMediaPlayerBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ProgressBar loadingProgressBar;

    @NonNull
    public final VideoView videoView;

    private FragmentMediaPlayerBinding(@NonNull FrameLayout rootView,
                                       @NonNull ProgressBar loadingProgressBar,
                                       @NonNull VideoView videoView) {
        this.rootView = rootView;
        this.loadingProgressBar = loadingProgressBar;
        this.videoView = videoView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets the parent only for layout params. A true attachToParent adds the root
     * with addView and needs a non-null parent.
     */
    @NonNull
    public static FragmentMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_media_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast to FrameLayout only after both lookups succeed.
     */
    @NonNull
    public static FragmentMediaPlayerBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the exception below names the missing view.
        int id;
        missingId: {
            id = R.id.loading_progressBar;
            ProgressBar loadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            id = R.id.videoView;
            VideoView videoView = (VideoView) ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            return new FragmentMediaPlayerBinding((FrameLayout) rootView, loadingProgressBar, videoView);
        }
        // If loading_progressBar is missing, videoView is never looked up, so the message names
        // loading_progressBar even when both are absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
