/*
 * Binds the fragment_scanner_nav layout, rooted in a CoordinatorLayout, and exposes its camera
 * frame, progress bar, ViewPager and TabLayout as typed final fields. Both inflate overloads end
 * in bind, which looks up the four children in a fixed order and passes them to the private
 * constructor. No binding is made unless all four are found.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.roche.mytrialconnect.R;

import com.google.android.material.tabs.TabLayout;

public final class FragmentScannerNavBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout cameraContainer;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabs;

  private FragmentScannerNavBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout cameraContainer, @NonNull ProgressBar loadingProgressBar,
      @NonNull ViewPager pager, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.cameraContainer = cameraContainer;
    this.loadingProgressBar = loadingProgressBar;
    this.pager = pager;
    this.tabs = tabs;
  }

  @NonNull
  public CoordinatorLayout getRootView() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScannerNavBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done by addView below, so bind always
    // receives the inflated root and never the parent.
    View root = inflater.inflate(R.layout.fragment_scanner_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerNavBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Lookups stop at the first null, so if both pager and tabs were absent the exception would
    // name only pager.
    missingId: {
      // Each id is recorded before its lookup, so a break leaves it pointing at the view that
      // could not be found.
      id = R.id.cameraContainer;
      FrameLayout cameraContainer = ViewBindings.findChildViewById(rootView, R.id.cameraContainer);
      if (cameraContainer == null) {
        break missingId;
      }

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, R.id.loading_progressBar);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, R.id.pager);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, R.id.tabs);
      if (tabs == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout throws ClassCastException if the root is some other view
      // type, after all four lookups have already passed.
      return new FragmentScannerNavBinding((CoordinatorLayout) rootView, cameraContainer,
          loadingProgressBar, pager, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
