/*
 * Wraps the row_invitation layout in an object holding two text views, actcode and name, under a
 * LinearLayout root. bind finds actcode first and then name, and throws with the resource name of
 * whichever is missing first.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding giving direct access to the views inside row_invitation.xml.
 */
public final class RowInvitationBinding {
  private final LinearLayout rootView;

  public final TextView actcode;

  public final TextView name;

  public final View getRoot() {
    return getRootView();
  }

  private RowInvitationBinding(LinearLayout rootView, TextView actcode, TextView name) {
    this.rootView = rootView;
    this.actcode = actcode;
    this.name = name;
  }

  public final LinearLayout getRootView() {
    return rootView;
  }

  public static RowInvitationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowInvitationBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
    // The view is never attached during inflation, and the optional addView after it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.row_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowInvitationBinding bind(View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // When both children are absent, only actcode is reported, since the block is left at the
    // first failure.
    missingId: {
      id = R.id.actcode;
      TextView actcode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actcode == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed.
      return new RowInvitationBinding((LinearLayout) rootView, actcode, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
