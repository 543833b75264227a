/*
 * Wraps a layout whose root is a ContainerView, holding typed references to its children, one of
 * which is itself wrapped in a nested HeaderFiltersBinding. The inflate methods create the view
 * tree and pass its root to bind. bind finds each child by id in a fixed order and builds the
 * object. If a child is missing, it throws a NullPointerException that names the missing id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.roche.mytrialconnect.R;

import o.ButtonContainer;
import o.ContainerView;
import o.FastScroller;
import androidx.viewbinding.ViewBindings;

public final class FragmentListNavBinding {
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final ButtonContainer buttonContainer;

  @NonNull
  public final FastScroller fastScroller;

  /**
   * Holds a nested binding for the header section rather than a raw view, so the header's own
   * children are reached through it.
   */
  @NonNull
  public final HeaderFiltersBinding headerFiltersContainer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final FrameLayout toolbar;

  private FragmentListNavBinding(@NonNull ContainerView rootView,
      @NonNull ButtonContainer buttonContainer, @NonNull FastScroller fastScroller,
      @NonNull HeaderFiltersBinding headerFiltersContainer, @NonNull RecyclerView list,
      @NonNull ProgressBar loadingProgressBar, @NonNull FrameLayout toolbar) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.fastScroller = fastScroller;
    this.headerFiltersContainer = headerFiltersContainer;
    this.list = list;
    this.loadingProgressBar = loadingProgressBar;
    this.toolbar = toolbar;
  }

  @NonNull
  public ContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself; the parent, if any, only supplies layout parameters here.
    View root = inflater.inflate(R.layout.fragment_list_nav, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListNavBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each id is checked in the order written, and the first missing one stops the search.
    missingId: {
      id = R.id.button_container;
      ButtonContainer buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.fast_scroller;
      FastScroller fastScroller = ViewBindings.findChildViewById(rootView, id);
      if (fastScroller == null) {
        break missingId;
      }

      id = R.id.header_filters_container;
      // Taken as a plain View, because only the nested binding needs it, and that binding does its
      // own casting.
      View headerFiltersContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerFiltersContainer == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. If it throws, list, loading_progressBar
      // and toolbar are never checked.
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

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the root is a ContainerView; any other root type throws
      // ClassCastException here.
      return new FragmentListNavBinding((ContainerView) rootView, buttonContainer, fastScroller,
          binding_headerFiltersContainer, list, loadingProgressBar, toolbar);
    }
    // id still holds the lookup that failed, and getResourceName expands it to its package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
