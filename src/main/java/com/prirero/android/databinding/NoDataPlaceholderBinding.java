/*
 * Binds the no_data_placeholder layout, whose root is cast to ContainerView and which holds a
 * button, a description and a title. bind checks these three in that order and throws a
 * NullPointerException naming the first absent id, so a binding is returned only when all three
 * exist.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;
import o.ContainerView;

public final class NoDataPlaceholderBinding {
  @NonNull
  private final ContainerView rootView;

  /**
   * Typed as Button, so a view under no_data_button of another class fails the cast in bind.
   */
  @NonNull
  public final Button noDataButton;

  @NonNull
  public final TextView noDataDescription;

  @NonNull
  public final TextView noDataTitle;

  private NoDataPlaceholderBinding(@NonNull ContainerView rootView, @NonNull Button noDataButton,
      @NonNull TextView noDataDescription, @NonNull TextView noDataTitle) {
    this.rootView = rootView;
    this.noDataButton = noDataButton;
    this.noDataDescription = noDataDescription;
    this.noDataTitle = noDataTitle;
  }

  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public ContainerView getRootView() {
    return rootView;
  }

  @NonNull
  public static NoDataPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoDataPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attachment happens after inflation, so root is this
    // layout's top view, not parent.
    View root = inflater.inflate(R.layout.no_data_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoDataPlaceholderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      Button noDataButton = (Button) ViewBindings.findChildViewById(
          rootView, R.id.no_data_button);
      if (noDataButton == null) {
        id = R.id.no_data_button;
        break missingId;
      }

      TextView noDataDescription = (TextView) ViewBindings.findChildViewById(
          rootView, R.id.no_data_description);
      if (noDataDescription == null) {
        id = R.id.no_data_description;
        break missingId;
      }

      // When, for example, no_data_description and no_data_title are both absent, the exception
      // names no_data_description, since the lookups stop at the first gap.
      TextView noDataTitle = (TextView) ViewBindings.findChildViewById(
          rootView, R.id.no_data_title);
      if (noDataTitle == null) {
        id = R.id.no_data_title;
        break missingId;
      }

      // The root cast happens only after the three lookups succeed; a root of another type throws
      // ClassCastException here.
      return new NoDataPlaceholderBinding((ContainerView) rootView, noDataButton, noDataDescription,
          noDataTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
