/*
 * Binds the fragment_scanner_qr layout: a FrameLayout root with a plain overlay view and two
 * QrCodeView children. bind finds each child by id and builds the binding only when all three
 * exist. Otherwise it throws, naming the first absent one.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.roche.mytrialconnect.R;

import widget.QrCodeView;

public final class FragmentScannerQrBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held as a plain View, so a view of any class with this id is accepted.
   */
  @NonNull
  public final View backgroundOverlay;

  @NonNull
  public final QrCodeView qrAvatar;

  @NonNull
  public final QrCodeView qrContainer;

  private FragmentScannerQrBinding(@NonNull FrameLayout rootView, @NonNull View backgroundOverlay,
      @NonNull QrCodeView qrAvatar, @NonNull QrCodeView qrContainer) {
    this.rootView = rootView;
    this.backgroundOverlay = backgroundOverlay;
    this.qrAvatar = qrAvatar;
    this.qrContainer = qrContainer;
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
  public static FragmentScannerQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the inflater attaches nothing; addView below does it when asked, and then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_scanner_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerQrBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backgroundOverlay;
      View backgroundOverlay = ViewBindings.findChildViewById(rootView, R.id.backgroundOverlay);
      if (backgroundOverlay == null) {
        break missingId;
      }

      id = R.id.qrAvatar;
      // The two QrCodeView fields come from distinct ids, qrAvatar and qrContainer; each
      // assignment casts, so a view of another class under either id throws ClassCastException.
      QrCodeView qrAvatar = ViewBindings.findChildViewById(rootView, R.id.qrAvatar);
      if (qrAvatar == null) {
        break missingId;
      }

      id = R.id.qrContainer;
      QrCodeView qrContainer = ViewBindings.findChildViewById(rootView, R.id.qrContainer);
      if (qrContainer == null) {
        break missingId;
      }

      return new FragmentScannerQrBinding((FrameLayout) rootView, backgroundOverlay, qrAvatar,
          qrContainer);
    }
    // On a break, id holds the id whose lookup returned null; getResourceName turns it into a
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
