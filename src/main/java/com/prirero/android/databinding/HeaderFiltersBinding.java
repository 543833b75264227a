/*
 * Binds the header_filters layout. inflate builds the view tree, and bind resolves the named views
 * from it, failing fast with the resource name of the first one it cannot find. The root
 * LinearLayout also serves as headerFiltersContainer, so that field and getRootView return the
 * same object.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

public final class HeaderFiltersBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerFilterLayout;

  @NonNull
  public final HorizontalScrollView headerFilterScrollView;

  /**
   * This is the same instance as rootView; bind fills it from the cast root, not from a lookup.
   */
  @NonNull
  public final LinearLayout headerFiltersContainer;

  private HeaderFiltersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerFilterLayout,
      @NonNull HorizontalScrollView headerFilterScrollView,
      @NonNull LinearLayout headerFiltersContainer) {
    this.rootView = rootView;
    this.headerFilterLayout = headerFilterLayout;
    this.headerFilterScrollView = headerFilterScrollView;
    this.headerFiltersContainer = headerFiltersContainer;
  }

  /**
   * Returns the same object as getRootView, typed as a plain View.
   */
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static HeaderFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderFiltersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      LinearLayout headerFilterLayout = (LinearLayout) ViewBindings.findChildViewById(
          rootView, R.id.header_filter_layout);
      if (headerFilterLayout == null) {
        id = R.id.header_filter_layout;
        break missingId;
      }

      // This is checked after headerFilterLayout, so when both views are missing the error names
      // header_filter_layout.
      HorizontalScrollView headerFilterScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(
          rootView, R.id.header_filter_scroll_view);
      if (headerFilterScrollView == null) {
        id = R.id.header_filter_scroll_view;
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the root is taken directly by
      // casting. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout headerFiltersContainer = (LinearLayout) rootView;

      return new HeaderFiltersBinding((LinearLayout) rootView, headerFilterLayout,
          headerFilterScrollView, headerFiltersContainer);
    }
    // getResourceName yields the "package:type/entry" form, for example
    // "pkg:id/header_filter_scroll_view", and that text ends up in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
