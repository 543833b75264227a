/*
 * Wraps the elevated toggle layout's root without looking up any child views, so the binding
 * exposes only the root.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import java.util.Objects;

import o.BindingRoot;

public final class BlockToggleElevatedBinding {
  @NonNull
  private final BindingRoot rootView;

  private BlockToggleElevatedBinding(@NonNull BindingRoot rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public BindingRoot getRootView() {
    return rootView;
  }

  @NonNull
  public static BlockToggleElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockToggleElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled by addView rather than by the inflater, so attachToParent set to true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.block_toggle_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockToggleElevatedBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming rootView; otherwise the cast below throws
    // ClassCastException unless the root is a BindingRoot.
    Objects.requireNonNull(rootView, "rootView");
    return new BlockToggleElevatedBinding((BindingRoot) rootView);
  }
}
