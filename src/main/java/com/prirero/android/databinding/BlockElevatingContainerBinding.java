/*
 * Binds the elevating container block layout, which exposes no child views, only its ElevatingView
 * root. bind checks the root for null and casts it, so a view of another class fails with
 * ClassCastException and the binding always holds a non-null root.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.android.R;
import common.ElevatingView;

/**
 * A view binding for the elevating container block layout.
 */
public final class BlockElevatingContainerBinding {
  @NonNull
  private final ElevatingView rootView;

  private BlockElevatingContainerBinding(@NonNull ElevatingView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  /** Returns the root view with its concrete type. */
  @NonNull
  public ElevatingView getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static BlockElevatingContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockElevatingContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent's layout params apply; with attachToParent true,
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.block_elevating_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockElevatingContainerBinding bind(@NonNull View rootView) {
    // A null root would pass the cast unchanged, so this check is the only thing that keeps null
    // out of rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BlockElevatingContainerBinding((ElevatingView) rootView);
  }
}
