/*
 * Binds the fragment_scanner_camera layout, whose FrameLayout root holds a SurfaceView, and gives
 * callers typed access to both. Both inflate overloads defer to bind, which throws when the
 * surface view is absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.roche.mytrialconnect.R;

public final class FragmentScannerCameraBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cameraSurfaceFrame;

  @NonNull
  public final SurfaceView cameraSurfaceView;

  private FragmentScannerCameraBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cameraSurfaceFrame, @NonNull SurfaceView cameraSurfaceView) {
    this.rootView = rootView;
    this.cameraSurfaceFrame = cameraSurfaceFrame;
    this.cameraSurfaceView = cameraSurfaceView;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScannerCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; with attachToParent true the next lines add
    // the root themselves, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_scanner_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerCameraBinding bind(@NonNull View rootView) {
    // The frame is the root itself, cast before any lookup, so a root of another type fails with
    // ClassCastException before the surface view is searched for; cameraSurfaceFrame and rootView
    // end up as the same object.
    FrameLayout cameraSurfaceFrame = (FrameLayout) rootView;

    // Breaks out of the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.cameraSurfaceView;
      SurfaceView cameraSurfaceView = ViewBindings.findChildViewById(rootView, R.id.cameraSurfaceView);
      if (cameraSurfaceView == null) {
        break missingId;
      }

      return new FragmentScannerCameraBinding((FrameLayout) rootView, cameraSurfaceFrame, cameraSurfaceView);
    }
    // With only one lookup, id here can only hold R.id.cameraSurfaceView, so the message names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
