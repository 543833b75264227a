/*
 * Binds the segmentedcontrol_toolbar layout, whose root is the segmented control itself. bind
 * therefore does no child lookup: it casts the root and stores it twice, once as the root and once
 * as the named field.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import o.SegmentedControl;

/**
 * A view binding that represents the contents of 'R.layout.segmentedcontrol_toolbar' layout
 * resource.
 */
public final class SegmentedcontrolToolbarBinding {
  @NonNull
  private final SegmentedControl rootView;

  @NonNull
  public final SegmentedControl segmentedControl;

  private SegmentedcontrolToolbarBinding(@NonNull SegmentedControl rootView,
      @NonNull SegmentedControl segmentedControl) {
    this.rootView = rootView;
    this.segmentedControl = segmentedControl;
  }

  @NonNull
  public SegmentedControl getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentedcontrolToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SegmentedcontrolToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.segmentedcontrol_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SegmentedcontrolToolbarBinding bind(@NonNull View rootView) {
    // Explicit check, because no child lookup exists here to fail first. A null argument throws
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a SegmentedControl.
    SegmentedControl segmentedControl = (SegmentedControl) rootView;

    // Both fields hold the same object, so getRoot() == segmentedControl is always true.
    return new SegmentedcontrolToolbarBinding((SegmentedControl) rootView, segmentedControl);
  }
}
