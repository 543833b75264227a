/*
 * Binds the fragment_scan_activation layout into typed fields: a camera area with crosshairs, a
 * progress bar, a QR image and an instruction text, all under a RelativeLayout root. inflate
 * creates the layout and passes the root to bind. bind looks up each child, reuses the root for
 * the container field, and constructs the binding only when nothing is missing. The first missing
 * child ends binding with an exception that names it.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.roche.mytrialconnect.R;

import ui.CameraCrosshairs;
import androidx.viewbinding.ViewBindings;

public final class FragmentScanActivationBinding
    implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;
  @NonNull
  public final LinearLayout cameraContainer;
  @NonNull
  public final CameraCrosshairs cameraCrosshairs;
  /**
   * Not a separate child: bind assigns the root itself here.
   */
  @NonNull
  public final RelativeLayout container;
  @NonNull
  public final ProgressBar loadingProgressBar;
  @NonNull
  public final ImageView qrCode;
  @NonNull
  public final TextView scanText;
  private FragmentScanActivationBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cameraContainer, @NonNull CameraCrosshairs cameraCrosshairs,
      @NonNull RelativeLayout container, @NonNull ProgressBar loadingProgressBar,
      @NonNull ImageView qrCode, @NonNull TextView scanText) {
    this.rootView = rootView;
    this.cameraContainer = cameraContainer;
    this.cameraCrosshairs = cameraCrosshairs;
    this.container = container;
    this.loadingProgressBar = loadingProgressBar;
    this.qrCode = qrCode;
    this.scanText = scanText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanActivationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left detached, and the caller attaches it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_scan_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanActivationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups run in field order, so a missing camera view is reported before anything later is
      // checked.
      id = R.id.camera_container;
      LinearLayout cameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraContainer == null) {
        break missingId;
      }

      id = R.id.camera_crosshairs;
      CameraCrosshairs cameraCrosshairs = ViewBindings.findChildViewById(rootView, id);
      if (cameraCrosshairs == null) {
        break missingId;
      }

      // The root is reused here, since a child lookup does not search the root itself. The cast
      // comes after two lookups, so a missing camera view is reported before a wrong root type
      // would surface as a ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.qr_code;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.scan_text;
      TextView scanText = ViewBindings.findChildViewById(rootView, id);
      if (scanText == null) {
        break missingId;
      }

      // All five lookups succeeded. The root and container arguments are the same RelativeLayout.
      return new FragmentScanActivationBinding((RelativeLayout) rootView, cameraContainer,
          cameraCrosshairs, container, loadingProgressBar, qrCode, scanText);
    }
    // For example, if camera_container and camera_crosshairs are found but loading_progressBar is
    // not, the message names R.id.loading_progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
