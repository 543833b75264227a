/*
 * Wraps the row_empty layout in an object that holds its LinearLayout root and a single child
 * view_empty, which bind looks up by id. If that child is absent, bind throws a
 * NullPointerException naming it; otherwise it returns the binding.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding giving direct access to the views inside row_empty.xml.
 */
public final class RowEmptyBinding {
  private final LinearLayout rootView;

  public final View viewEmpty;

  public final View getRoot() {
    return getRootView();
  }

  private RowEmptyBinding(LinearLayout rootView, View viewEmpty) {
    this.rootView = rootView;
    this.viewEmpty = viewEmpty;
  }

  public final LinearLayout getRootView() {
    return rootView;
  }

  /**
   * No parent is given, so the tree is built without parent layout params and is never attached.
   */
  public static RowEmptyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                        boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowEmptyBinding bind(View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.view_empty;
      // This is the only lookup, so any failure here, including a root that is not a ViewGroup,
      // reports view_empty.
      View viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      return new RowEmptyBinding((LinearLayout) rootView, viewEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
