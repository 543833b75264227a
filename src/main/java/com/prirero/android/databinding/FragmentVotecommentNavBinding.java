/*
 * Inflates the fragment_votecomment_nav layout and binds its FrameLayout children comment and
 * vote. fragmentVotecommentNav is not looked up like the other views: it is the root LinearLayout
 * itself, so rootView and fragmentVotecommentNav hold the same object. bind checks comment first,
 * then vote, and throws naming the first one that is missing.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentVotecommentNavBinding {
    public final FrameLayout comment;
    /**
     * Always the same object as rootView, so this field and getRootLayout() can be used in place
     * of each other.
     */
    public final LinearLayout fragmentVotecommentNav;
    private final LinearLayout rootView;
    public final FrameLayout vote;

    private FragmentVotecommentNavBinding(LinearLayout rootView, FrameLayout comment, LinearLayout fragmentVotecommentNav, FrameLayout vote) {
        this.rootView = rootView;
        this.comment = comment;
        this.fragmentVotecommentNav = fragmentVotecommentNav;
        this.vote = vote;
    }

    public final View getRoot() {
        return getRootLayout();
    }

    public final LinearLayout getRootLayout() {
        return this.rootView;
    }

    public static FragmentVotecommentNavBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentVotecommentNavBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the new root; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_votecomment_nav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentVotecommentNavBinding bind(View rootView) {
        int missingId;
        FrameLayout comment = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.comment);
        if (comment != null) {
            // the root layout is itself the fragment_votecomment_nav view
            LinearLayout fragmentVotecommentNav = (LinearLayout) rootView;
            // vote is looked up only after comment is found, so a layout missing both reports
            // comment.
            FrameLayout vote = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.vote);
            if (vote != null) {
                // fragmentVotecommentNav is passed twice, once for the private root and once for
                // the public field of that name.
                return new FragmentVotecommentNavBinding(fragmentVotecommentNav, comment, fragmentVotecommentNav, vote);
            }
            missingId = R.id.vote;
        } else {
            missingId = R.id.comment;
        }
        // missingId holds whichever of comment or vote failed first, expanded by getResourceName
        // into a full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
