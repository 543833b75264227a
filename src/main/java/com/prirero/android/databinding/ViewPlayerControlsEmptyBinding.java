/*
 * Wraps an inflated player-controls layout whose root is a ContainerView, following the usual
 * view-binding pattern. Callers either inflate the layout through one of the two inflate overloads
 * or pass an existing view to bind. Both paths end in bind, which checks the view and casts it to
 * ContainerView.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.roche.mytrialconnect.R;

import o.ContainerView;

public final class ViewPlayerControlsEmptyBinding implements ViewBinding {
  @NonNull
  private final ContainerView rootView;

  private ViewPlayerControlsEmptyBinding(@NonNull ContainerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerControlsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerControlsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, and then added by hand below. When attachToParent
    // is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.view_player_controls_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerControlsEmptyBinding bind(@NonNull View rootView) {
    // A null view fails here with an exception naming "rootView", rather than later inside the
    // constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ContainerView throws ClassCastException at this cast.
    return new ViewPlayerControlsEmptyBinding((ContainerView) rootView);
  }
}
