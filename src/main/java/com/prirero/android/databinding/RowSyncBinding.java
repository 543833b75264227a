/*
 * Binds the row_sync layout to typed fields: a divider, an image and a title under a ContainerView
 * root. inflate creates the layout and hands its root to bind. bind resolves the three children in
 * order and builds the binding, or throws naming the first child it could not find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import androidx.viewbinding.ViewBindings;

public final class RowSyncBinding {
  private final ContainerView rootView;

  public final View horizontalDivider;

  public final ImageView image;

  /**
   * Refers to the root view itself rather than to a child.
   */
  public final ContainerView relativeLayout;

  public final TextView title;

  private RowSyncBinding(ContainerView rootView, View horizontalDivider,
      ImageView image, ContainerView relativeLayout, TextView title) {
    this.rootView = rootView;
    this.horizontalDivider = horizontalDivider;
    this.image = image;
    this.relativeLayout = relativeLayout;
    this.title = title;
  }

  public ContainerView getRoot() {
    return rootView;
  }

  public static RowSyncBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSyncBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; when attachToParent is true it is added
    // afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.row_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowSyncBinding bind(View rootView) {
    // A missing required view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.horizontalDivider;
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Taken from the root, not looked up, so no id is set for it; the cast runs only after the
      // divider and image are found.
      ContainerView relativeLayout = (ContainerView) rootView;

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RowSyncBinding((ContainerView) rootView, horizontalDivider, image, relativeLayout,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
