/*
 * Binds the elevated attachment block layout, whose only bound view is its ElevatingView root. No
 * child lookups happen, so bind just checks the root for null and casts it; a root of another
 * class fails with ClassCastException.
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
 * A view binding for the elevated attachment block layout.
 */
public final class BlockAttachmentElevatedBinding {
  @NonNull
  private final ElevatingView rootView;

  private BlockAttachmentElevatedBinding(@NonNull ElevatingView rootView) {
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
  public static BlockAttachmentElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockAttachmentElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent's layout params apply; a true attachToParent with a
    // null parent then throws at addView.
    View root = inflater.inflate(R.layout.block_attachment_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockAttachmentElevatedBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would be stored in the
    // binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BlockAttachmentElevatedBinding((ElevatingView) rootView);
  }
}
