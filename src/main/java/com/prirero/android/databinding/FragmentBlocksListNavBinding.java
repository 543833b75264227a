/*
 * Wraps the fragment_blocks_list_nav layout, whose root is a CoordinatorLayout, and exposes six
 * looked-up descendants as final fields: an AppBarLayout, a CollapsingToolbarLayout, an ImageView,
 * a TextView, a SwipeRefreshLayout and a RecyclerView. inflate builds the tree and passes its root
 * to bind. bind resolves each child in order, stops at the first absent one with a
 * NullPointerException naming it, and otherwise constructs the binding.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.roche.mytrialconnect.R;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

public final class FragmentBlocksListNavBinding {
  /**
   * Same reference as blocksCoordinatorLayout, so the root is exposed twice: through getRoot and
   * as a named field.
   */
  private final CoordinatorLayout rootView;

  public final AppBarLayout appbar;

  public final CoordinatorLayout blocksCoordinatorLayout;

  public final TextView btnNewBlocks;

  public final CollapsingToolbarLayout collapsingLayout;

  public final ImageView headerImage;

  public final RecyclerView rvBlocks;

  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentBlocksListNavBinding(CoordinatorLayout rootView,
      AppBarLayout appbar, CoordinatorLayout blocksCoordinatorLayout,
      TextView btnNewBlocks, CollapsingToolbarLayout collapsingLayout,
      ImageView headerImage, RecyclerView rvBlocks,
      SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.blocksCoordinatorLayout = blocksCoordinatorLayout;
    this.btnNewBlocks = btnNewBlocks;
    this.collapsingLayout = collapsingLayout;
    this.headerImage = headerImage;
    this.rvBlocks = rvBlocks;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public final CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentBlocksListNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBlocksListNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false, so parent only shapes the root's layout params;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_blocks_list_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBlocksListNavBinding bind(View rootView) {
    int id;
    // Each id is stored before its lookup so the error path can report which view was missing.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // The root is this coordinator layout, so it is cast rather than searched for and needs no
      // null check; a root of another type throws ClassCastException.
      CoordinatorLayout blocksCoordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.btnNewBlocks;
      TextView btnNewBlocks = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnNewBlocks == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      CollapsingToolbarLayout collapsingLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.rvBlocks;
      RecyclerView rvBlocks = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvBlocks == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // Example: a layout lacking only swipeRefreshLayout passes the first five checks and then
      // breaks out with id equal to R.id.swipeRefreshLayout.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentBlocksListNavBinding((CoordinatorLayout) rootView, appbar,
          blocksCoordinatorLayout, btnNewBlocks, collapsingLayout, headerImage, rvBlocks,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
