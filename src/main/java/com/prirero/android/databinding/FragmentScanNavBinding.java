/*
 * Wraps the view tree of the fragment_scan_nav layout so callers reach its camera, QR-code,
 * progress and webview-container views through typed final fields instead of repeated lookups.
 * Callers either inflate the layout through one of the inflate overloads or hand an existing root
 * to bind. Both paths end in bind, which looks up each required child and passes the results to
 * the private constructor. A binding is therefore only built with every field non-null, because
 * bind throws before construction if any child is absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.roche.mytrialconnect.R;

import widget.CameraCrosshairsView;

public final class FragmentScanNavBinding {
  /**
   * Same object as container, kept here so getRootView and getRoot can return it typed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cameraContainer;

  @NonNull
  public final CameraCrosshairsView cameraCrosshairs;

  /**
   * Not a child lookup: bind casts the root itself into this field, so it and rootView refer to
   * the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView imageQrCode;

  @NonNull
  public final ImageView imageQrCodeScreen;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final LinearLayout qrContainer;

  @NonNull
  public final LinearLayout qrContainerScreen;

  @NonNull
  public final LinearLayout scanWebviewContainer;

  /**
   * Private, so bind is the only caller; it stores the references without re-checking them and
   * relies on bind's null checks.
   */
  private FragmentScanNavBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cameraContainer, @NonNull CameraCrosshairsView cameraCrosshairs,
      @NonNull RelativeLayout container, @NonNull ImageView imageQrCode,
      @NonNull ImageView imageQrCodeScreen, @NonNull ProgressBar loadingProgressBar,
      @NonNull LinearLayout qrContainer, @NonNull LinearLayout qrContainerScreen,
      @NonNull LinearLayout scanWebviewContainer) {
    this.rootView = rootView;
    this.cameraContainer = cameraContainer;
    this.cameraCrosshairs = cameraCrosshairs;
    this.container = container;
    this.imageQrCode = imageQrCode;
    this.imageQrCodeScreen = imageQrCodeScreen;
    this.loadingProgressBar = loadingProgressBar;
    this.qrContainer = qrContainer;
    this.qrContainerScreen = qrContainerScreen;
    this.scanWebviewContainer = scanWebviewContainer;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  /**
   * Returns the same object as getRootView, typed as a plain View for callers that need only the
   * generic view.
   */
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no layout params from a container and is left detached.
   */
  @NonNull
  public static FragmentScanNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here, so the inflater only uses parent to build layout params and returns
    // the layout root, not the parent; attaching, if asked, happens on the next lines instead.
    View root = inflater.inflate(R.layout.fragment_scan_nav, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanNavBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that, when a break leaves the block, it still names the
      // view that was not found.
      id = R.id.camera_container;
      // findChildViewById searches the root's children, not the root itself; the result is cast on
      // assignment, so a view with this id but another class throws ClassCastException.
      LinearLayout cameraContainer = ViewBindings.findChildViewById(rootView, R.id.camera_container);
      if (cameraContainer == null) {
        break missingId;
      }

      id = R.id.camera_crosshairs;
      CameraCrosshairsView cameraCrosshairs = ViewBindings.findChildViewById(rootView, R.id.camera_crosshairs);
      if (cameraCrosshairs == null) {
        break missingId;
      }

      // The root is used directly as container rather than searched for, since the child search
      // would not match it; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.image_qr_code;
      ImageView imageQrCode = ViewBindings.findChildViewById(rootView, R.id.image_qr_code);
      if (imageQrCode == null) {
        break missingId;
      }

      id = R.id.image_qr_code_screen;
      ImageView imageQrCodeScreen = ViewBindings.findChildViewById(rootView, R.id.image_qr_code_screen);
      if (imageQrCodeScreen == null) {
        break missingId;
      }

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, R.id.loading_progressBar);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.qr_container;
      LinearLayout qrContainer = ViewBindings.findChildViewById(rootView, R.id.qr_container);
      if (qrContainer == null) {
        break missingId;
      }

      id = R.id.qr_container_screen;
      LinearLayout qrContainerScreen = ViewBindings.findChildViewById(rootView, R.id.qr_container_screen);
      if (qrContainerScreen == null) {
        break missingId;
      }

      id = R.id.scan_webview_container;
      LinearLayout scanWebviewContainer = ViewBindings.findChildViewById(rootView, R.id.scan_webview_container);
      if (scanWebviewContainer == null) {
        break missingId;
      }

      return new FragmentScanNavBinding((RelativeLayout) rootView, cameraContainer, cameraCrosshairs,
          container, imageQrCode, imageQrCodeScreen, loadingProgressBar, qrContainer, qrContainerScreen,
          scanWebviewContainer);
    }
    // getResourceName turns the int id into a name of the form package:id/entry, so a missing
    // crosshairs view gives a message ending in ":id/camera_crosshairs".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
