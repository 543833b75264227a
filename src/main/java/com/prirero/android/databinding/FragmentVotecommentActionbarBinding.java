/*
 * Inflates the fragment_votecomment_actionbar layout and binds its two Buttons, qa and voting,
 * under a LinearLayout root. inflate passes the new tree to bind, which checks qa before voting
 * and throws naming the first one that is absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentVotecommentActionbarBinding {
    public final Button qa;
    private final LinearLayout rootView;
    public final Button voting;

    private FragmentVotecommentActionbarBinding(LinearLayout rootView, Button qa, Button voting) {
        this.rootView = rootView;
        this.qa = qa;
        this.voting = voting;
    }

    public final View getRoot() {
        return getRootLayout();
    }

    public final LinearLayout getRootLayout() {
        return this.rootView;
    }

    public static FragmentVotecommentActionbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentVotecommentActionbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the result is the inflated root; when attachToParent
        // is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_votecomment_actionbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentVotecommentActionbarBinding bind(View rootView) {
        int missingId;
        Button qa = (Button) ViewBindings.findChildViewById(rootView, R.id.qa);
        if (qa != null) {
            Button voting = (Button) ViewBindings.findChildViewById(rootView, R.id.voting);
            if (voting != null) {
                // The root is cast to LinearLayout, so this layout's top view must be a
                // LinearLayout; other types throw ClassCastException here.
                return new FragmentVotecommentActionbarBinding((LinearLayout) rootView, qa, voting);
            }
            // qa was found and voting was not. If both are absent, the outer else records qa
            // instead.
            missingId = R.id.voting;
        } else {
            missingId = R.id.qa;
        }
        // getResourceName expands the recorded ID into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
