/*
 * Binds the row_autocomplete_mention layout: a RelativeLayout root with an AvatarView child
 * ivAvatar and a TextView child tvName. The inflate overloads create the tree and hand it to bind.
 * bind returns a holder whose final fields point at both children, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import o.AvatarView;
import androidx.viewbinding.ViewBindings;

public final class RowAutocompleteMentionBinding {
  private final RelativeLayout rootView;

  public final AvatarView ivAvatar;

  public final TextView tvName;

  public final View getRoot() {
    return getRootLayout();
  }

  /**
   * Private, so instances exist only through bind, after both children were found.
   */
  private RowAutocompleteMentionBinding(RelativeLayout rootView, AvatarView ivAvatar,
      TextView tvName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
  }

  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  public static RowAutocompleteMentionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowAutocompleteMentionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach; when attachToParent is true, parent.addView does it, and
    // a null parent then throws.
    View root = inflater.inflate(R.layout.row_autocomplete_mention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ivAvatar is checked before tvName, so when both are absent the message names ivAvatar.
   */
  public static RowAutocompleteMentionBinding bind(View rootView) {
    // Each lookup records its id first, so a break reports the view that was missing.
    int id;
    missingId: {
      id = R.id.ivAvatar;
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, R.id.ivAvatar);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tvName);
      if (tvName == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after both lookups succeed, so a wrongly typed root
      // throws ClassCastException here.
      return new RowAutocompleteMentionBinding((RelativeLayout) rootView, ivAvatar, tvName);
    }
    // The error text ends with the entry name of the id recorded before the break, for example
    // id/tvName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
