/*
 * Binds the fragment_remote_filter layout: an expandable filter list and a loading indicator under
 * a ContainerView root. inflate creates the layout and passes its root to bind. bind fills the
 * fields and builds the instance, or throws when a required child is missing. The root is stored
 * twice, once as the root and once as filtersCL.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import androidx.viewbinding.ViewBindings;

public final class FragmentRemoteFilterBinding
    implements ViewBinding {
  @NonNull
  private final ContainerView rootView;
  /**
   * Same object as rootView, assigned in bind from the root itself.
   */
  @NonNull
  public final ContainerView filtersCL;
  @NonNull
  public final ExpandableListView filtersList;
  @NonNull
  public final ProgressBar loadingProgressBar;
  private FragmentRemoteFilterBinding(@NonNull ContainerView rootView,
      @NonNull ContainerView filtersCL, @NonNull ExpandableListView filtersList,
      @NonNull ProgressBar loadingProgressBar) {
    this.rootView = rootView;
    this.filtersCL = filtersCL;
    this.filtersList = filtersList;
    this.loadingProgressBar = loadingProgressBar;
  }

  @Override
  @NonNull
  public ContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_remote_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteFilterBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Taken by cast instead of lookup, because findChildViewById searches only beneath the view
      // it is given, so the root's own id would not match. If the root is not a ContainerView,
      // this throws a ClassCastException before any id is recorded.
      ContainerView filtersCL = (ContainerView) rootView;

      id = R.id.filters_list;
      // The first id actually searched; if it is absent, the message names R.id.filters_list.
      ExpandableListView filtersList = ViewBindings.findChildViewById(rootView, id);
      if (filtersList == null) {
        break missingId;
      }

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      // The same root reference goes in twice, so getRoot and filtersCL are interchangeable.
      return new FragmentRemoteFilterBinding((ContainerView) rootView, filtersCL, filtersList,
          loadingProgressBar);
    }
    // id is always set here, because every break follows an assignment to it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
