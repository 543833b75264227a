/*
 * Binds the paginated list layout, whose root has the ContainerView type, to typed fields. bind
 * looks up six children by id in order. Two of them, the header filters and the no-data
 * placeholder, are wrapped in their own binding classes by calling those classes' bind on the
 * found view. The first missing child ends the lookup with a NullPointerException naming its id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.roche.mytrialconnect.R;

import o.ButtonContainer;
import o.ContainerView;
import androidx.viewbinding.ViewBindings;

public final class FragmentPaginatedListNavBinding {
  private final ContainerView rootView;

  public final ButtonContainer buttonContainer;

  /**
   * Holds the nested binding built from the view under R.id.header_filters_container, not that
   * view itself.
   */
  public final HeaderFiltersBinding headerFiltersContainer;

  public final RecyclerView list;

  public final ProgressBar loadingProgressBar;

  /**
   * Same pattern: a nested binding built from the view under R.id.no_data_layout.
   */
  public final NoDataPlaceholderBinding noDataLayout;

  public final FrameLayout toolbar;

  /**
   * Private; reached only from bind, with every argument already checked.
   */
  private FragmentPaginatedListNavBinding(ContainerView rootView,
      ButtonContainer buttonContainer,
      HeaderFiltersBinding headerFiltersContainer,
      RecyclerView list, ProgressBar loadingProgressBar,
      NoDataPlaceholderBinding noDataLayout,
      FrameLayout toolbar) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.headerFiltersContainer = headerFiltersContainer;
    this.list = list;
    this.loadingProgressBar = loadingProgressBar;
    this.noDataLayout = noDataLayout;
    this.toolbar = toolbar;
  }

  public final View getRoot() {
    return getTypedRoot();
  }

  public final ContainerView getTypedRoot() {
    return rootView;
  }

  public static FragmentPaginatedListNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPaginatedListNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_paginated_list_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPaginatedListNavBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.button_container;
      ButtonContainer buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.header_filters_container;
      // Found first as a plain View so that a missing include reports this id; the nested bind
      // below runs only on a non-null view.
      View headerFiltersContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerFiltersContainer == null) {
        break missingId;
      }
      // Runs the nested class's bind on the found view; any lookups it does are its own, and the
      // local id stays at R.id.header_filters_container.
      HeaderFiltersBinding binding_headerFiltersContainer = HeaderFiltersBinding.bind(headerFiltersContainer);

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.no_data_layout;
      View noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }
      NoDataPlaceholderBinding binding_noDataLayout = NoDataPlaceholderBinding.bind(noDataLayout);

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root whose type is not ContainerView throws ClassCastException at this cast, after all
      // child lookups have passed.
      return new FragmentPaginatedListNavBinding((ContainerView) rootView, buttonContainer,
          binding_headerFiltersContainer, list, loadingProgressBar, binding_noDataLayout,
          toolbar);
    }
    // Example: if list is absent, id holds R.id.list at the break and the message carries that
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
