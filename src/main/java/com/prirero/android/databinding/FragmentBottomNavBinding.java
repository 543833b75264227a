/*
 * Binds the fragment_bottom_nav layout: its ContainerView root, plus a BottomNavigationView and a
 * CoordinatorLayout found beneath it. inflate produces the tree and routes it through bind, so
 * both ways of creating the binding apply the same checks and fail with a NullPointerException
 * naming the first absent child.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.roche.mytrialconnect.R;

import o.ContainerView;
import androidx.viewbinding.ViewBindings;

public final class FragmentBottomNavBinding {
  /**
   * Identical reference to bottomLayoutContainer.
   */
  private final ContainerView rootView;

  public final ContainerView bottomLayoutContainer;

  public final BottomNavigationView bottomNavigation;

  public final CoordinatorLayout snackbarContainer;

  private FragmentBottomNavBinding(ContainerView rootView,
      ContainerView bottomLayoutContainer,
      BottomNavigationView bottomNavigation,
      CoordinatorLayout snackbarContainer) {
    this.rootView = rootView;
    this.bottomLayoutContainer = bottomLayoutContainer;
    this.bottomNavigation = bottomNavigation;
    this.snackbarContainer = snackbarContainer;
  }

  public final ContainerView getRoot() {
    return rootView;
  }

  public static FragmentBottomNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBottomNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only supplies layout params; attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_bottom_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBottomNavBinding bind(View rootView) {
    int id;
    missingId: {
      // Casting the root comes first and sets no id, so a root that is not a ContainerView fails
      // with ClassCastException, never with the missing-view error.
      ContainerView bottomLayoutContainer = (ContainerView) rootView;

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.snackbarContainer;
      // Checked after bottom_navigation, so if both are absent the message names
      // bottom_navigation.
      CoordinatorLayout snackbarContainer = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (snackbarContainer == null) {
        break missingId;
      }

      return new FragmentBottomNavBinding((ContainerView) rootView, bottomLayoutContainer,
          bottomNavigation, snackbarContainer);
    }
    // Reached only through a break, and each break follows an assignment to id, so id is always
    // set here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
