/*
 * Wraps the row_heading layout in an object holding a title text, a badge text and two image views
 * under a RelativeLayout root. bind finds badge, image, image_arrow and title by id in that order.
 * It breaks out at the first absent one and throws with its resource name, so a binding exists
 * only when all four are present.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding giving direct access to the views inside row_heading.xml.
 */
public final class RowHeadingBinding {
  private final RelativeLayout rootView;

  public final TextView badge;

  public final ImageView image;

  public final ImageView imageArrow;

  public final TextView title;

  public final View getRoot() {
    return getRootView();
  }

  private RowHeadingBinding(RelativeLayout rootView, TextView badge, ImageView image,
                            ImageView imageArrow, TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.image = image;
    this.imageArrow = imageArrow;
    this.title = title;
  }

  public final RelativeLayout getRootView() {
    return rootView;
  }

  public static RowHeadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowHeadingBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                          boolean attachToParent) {
    // Inflating detached with parent given keeps the parent's layout params without adding the
    // view. addView below handles attachment and fails if attachToParent is true while parent is
    // null.
    View root = inflater.inflate(R.layout.row_heading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowHeadingBinding bind(View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Leaving this block early skips the constructor and reaches the throw with id naming the view
    // that was not found.
    missingId: {
      id = R.id.badge;
      TextView badge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_arrow;
      ImageView imageArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      // If image_arrow were absent, control would already have left the block, so title is
      // searched only after the other three were found.
      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The RelativeLayout cast happens after the lookups, so a missing child is reported before a
      // wrong root type.
      return new RowHeadingBinding((RelativeLayout) rootView, badge, image, imageArrow, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
