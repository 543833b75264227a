/*
 * Binds the fragment_media_nav layout, whose root must be a ContainerView, to four required
 * descendants: an ImageView, a ProgressBar, a TextView and a VideoPlayerView. inflate builds the
 * tree and calls bind. bind looks the views up in order and builds the binding only if all four
 * exist; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;
import o.ContainerView;
import o.VideoPlayerView;

public final class FragmentMediaNavBinding {
    @NonNull
    private final ContainerView rootView;

    @NonNull
    public final ImageView iconPlay;

    @NonNull
    public final ProgressBar loadingProgressBar;

    @NonNull
    public final TextView mediaTitle;

    @NonNull
    public final VideoPlayerView playerView;

    /**
     * Private; only bind calls it, once all four lookups are non-null.
     */
    private FragmentMediaNavBinding(@NonNull ContainerView rootView, @NonNull ImageView iconPlay,
                                    @NonNull ProgressBar loadingProgressBar,
                                    @NonNull TextView mediaTitle, @NonNull VideoPlayerView playerView) {
        this.rootView = rootView;
        this.iconPlay = iconPlay;
        this.loadingProgressBar = loadingProgressBar;
        this.mediaTitle = mediaTitle;
        this.playerView = playerView;
    }

    @NonNull
    public ContainerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMediaNavBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout params only, and attachment is done here with addView. A true
     * attachToParent with a null parent fails at that call.
     */
    @NonNull
    public static FragmentMediaNavBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_media_nav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast to ContainerView only in the final return. With a wrong root type, the four
     * lookups still run first, and a missing view is reported before any ClassCastException.
     */
    @NonNull
    public static FragmentMediaNavBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the exception below names the missing view.
        int id;
        missingId: {
            id = R.id.icon_play;
            ImageView iconPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconPlay == null) {
                break missingId;
            }

            id = R.id.loading_progressBar;
            ProgressBar loadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            id = R.id.media_title;
            TextView mediaTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (mediaTitle == null) {
                break missingId;
            }

            // The result is cast to VideoPlayerView, so a view with this id but of another class
            // throws ClassCastException rather than the missing-view error.
            id = R.id.player_view;
            VideoPlayerView playerView = (VideoPlayerView) ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            return new FragmentMediaNavBinding((ContainerView) rootView, iconPlay, loadingProgressBar,
                    mediaTitle, playerView);
        }
        // id still holds the lookup that returned null. For example, if icon_play and
        // loading_progressBar are found but media_title is not, the message names media_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
