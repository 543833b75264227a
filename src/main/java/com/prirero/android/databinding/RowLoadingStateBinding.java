/*
 * Wraps the row_loading_state layout in an object holding its progress bar under a CardContainer
 * root. bind looks the progress bar up by id and throws a NullPointerException naming it when it
 * is absent. The inflate overloads build the tree and delegate to bind.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.roche.mytrialconnect.R;

import ui.CardContainer;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding giving direct access to the views inside row_loading_state.xml.
 */
public final class RowLoadingStateBinding {
  private final CardContainer rootView;

  public final ProgressBar progressBar;

  public final View getRoot() {
    return getRootView();
  }

  private RowLoadingStateBinding(CardContainer rootView, ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  public final CardContainer getRootView() {
    return rootView;
  }

  public static RowLoadingStateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowLoadingStateBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
    // The layout is always inflated detached, and attachToParent true then adds it by hand, so
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.row_loading_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowLoadingStateBinding bind(View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      // This is the only required child, so every lookup failure, including a root that is not a
      // ViewGroup, reports progressBar.
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The CardContainer cast runs only after the progress bar was found.
      return new RowLoadingStateBinding((CardContainer) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
