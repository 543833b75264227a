/*
 * Wraps a slider layout whose root is an ElevatedCardView and which exposes no child views.
 * inflate creates the view and passes it to bind, which rejects null and casts the root.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.android.R;
import o.ElevatedCardView;

public final class BlockSliderElevatedBinding {
  @NonNull
  private final ElevatedCardView rootView;

  private BlockSliderElevatedBinding(@NonNull ElevatedCardView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ElevatedCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockSliderElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are ignored and the card is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockSliderElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. The optional addView needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.block_slider_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockSliderElevatedBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this check keeps a binding from being built around a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ElevatedCardView throws ClassCastException here.
    return new BlockSliderElevatedBinding((ElevatedCardView) rootView);
  }
}
