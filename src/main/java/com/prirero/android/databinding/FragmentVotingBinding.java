/*
 * Inflates the fragment_voting layout and binds a TextView, selectAnswerText, and a LinearLayout,
 * voteButtonContainer, under a ContainerView root. inflate passes the tree to bind, which looks up
 * select_answer_text before vote_button_container. bind either returns a binding with both present
 * or throws naming the first missing ID.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import androidx.viewbinding.ViewBindings;

public final class FragmentVotingBinding {
    public final TextView selectAnswerText;
    private final ContainerView rootView;
    public final LinearLayout voteButtonContainer;

    private FragmentVotingBinding(ContainerView rootView, TextView selectAnswerText, LinearLayout voteButtonContainer) {
        this.rootView = rootView;
        this.selectAnswerText = selectAnswerText;
        this.voteButtonContainer = voteButtonContainer;
    }

    public final View getRoot() {
        return getRootLayout();
    }

    public final ContainerView getRootLayout() {
        return this.rootView;
    }

    public static FragmentVotingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentVotingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the new root, and the explicit addView
        // does the attaching. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_voting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentVotingBinding bind(View rootView) {
        int missingId;
        TextView selectAnswerText = (TextView) ViewBindings.findChildViewById(rootView, R.id.select_answer_text);
        if (selectAnswerText != null) {
            // Looked up only after select_answer_text is found; if both views are absent,
            // select_answer_text is the one reported.
            LinearLayout voteButtonContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.vote_button_container);
            if (voteButtonContainer != null) {
                // rootView is cast to ContainerView here, so a root of another type throws
                // ClassCastException rather than the missing-view error.
                return new FragmentVotingBinding((ContainerView) rootView, selectAnswerText, voteButtonContainer);
            }
            missingId = R.id.vote_button_container;
        } else {
            missingId = R.id.select_answer_text;
        }
        // Exactly one else branch set missingId; getResourceName turns it into a full resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
