/*
 * Binds the row_spotman_section_header layout, whose root is a ContainerView and whose one
 * required child is a TextView with the title id. inflate creates the layout and passes its root
 * to bind, which either returns the binding or throws naming the missing title.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import androidx.viewbinding.ViewBindings;

public final class RowSpotmanSectionHeaderBinding {
  private final ContainerView rootView;

  /**
   * Same object as rootView, exposed under a second name.
   */
  public final ContainerView linearLayout2;

  public final TextView title;

  private RowSpotmanSectionHeaderBinding(ContainerView rootView,
      ContainerView linearLayout2, TextView title) {
    this.rootView = rootView;
    this.linearLayout2 = linearLayout2;
    this.title = title;
  }

  public ContainerView getRoot() {
    return rootView;
  }

  public static RowSpotmanSectionHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSpotmanSectionHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_spotman_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowSpotmanSectionHeaderBinding bind(View rootView) {
    // The root is cast before any lookup, so a root of another type fails with ClassCastException
    // even if title is present.
    ContainerView linearLayout2 = (ContainerView) rootView;

    // A missing required view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RowSpotmanSectionHeaderBinding((ContainerView) rootView, linearLayout2, title);
    }
    // Only title is looked up in the block, so the message always names the title id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
