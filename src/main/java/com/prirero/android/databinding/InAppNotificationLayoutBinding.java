/*
 * Binds the in_app_notification_layout view tree to five typed fields. bind takes the root as the
 * bottom-sheet LinearLayout, then finds the container, image, subtitle and title in that order. It
 * stops at the first missing id and throws a NullPointerException that names it. Both inflate
 * overloads end in bind, so an inflated layout is checked the same way as a view passed in
 * directly.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

public final class InAppNotificationLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView, so changes made through either field are visible
   * through both.
   */
  @NonNull
  public final LinearLayout inAppNotificationBottomSheet;

  @NonNull
  public final RelativeLayout inAppNotificationContainer;

  @NonNull
  public final ImageView inAppNotificationImage;

  @NonNull
  public final TextView inAppNotificationSubtitle;

  @NonNull
  public final TextView inAppNotificationTitle;

  private InAppNotificationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout inAppNotificationBottomSheet,
      @NonNull RelativeLayout inAppNotificationContainer,
      @NonNull ImageView inAppNotificationImage, @NonNull TextView inAppNotificationSubtitle,
      @NonNull TextView inAppNotificationTitle) {
    this.rootView = rootView;
    this.inAppNotificationBottomSheet = inAppNotificationBottomSheet;
    this.inAppNotificationContainer = inAppNotificationContainer;
    this.inAppNotificationImage = inAppNotificationImage;
    this.inAppNotificationSubtitle = inAppNotificationSubtitle;
    this.inAppNotificationTitle = inAppNotificationTitle;
  }

  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static InAppNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InAppNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root with the parent's
    // layout params while still returning the root itself, which bind requires.
    View root = inflater.inflate(R.layout.in_app_notification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InAppNotificationLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is cast rather than searched for. A root of any other type fails here with
      // ClassCastException before any child lookup runs.
      LinearLayout inAppNotificationBottomSheet = (LinearLayout) rootView;

      // Each lookup casts to the declared widget type, so a view with the right id but another
      // class throws ClassCastException instead of being reported as missing.
      RelativeLayout inAppNotificationContainer = (RelativeLayout) ViewBindings.findChildViewById(
          rootView, R.id.inAppNotificationContainer);
      if (inAppNotificationContainer == null) {
        id = R.id.inAppNotificationContainer;
        break missingId;
      }

      ImageView inAppNotificationImage = (ImageView) ViewBindings.findChildViewById(
          rootView, R.id.inAppNotificationImage);
      if (inAppNotificationImage == null) {
        id = R.id.inAppNotificationImage;
        break missingId;
      }

      TextView inAppNotificationSubtitle = (TextView) ViewBindings.findChildViewById(
          rootView, R.id.inAppNotificationSubtitle);
      if (inAppNotificationSubtitle == null) {
        id = R.id.inAppNotificationSubtitle;
        break missingId;
      }

      // The title is checked last. If, say, the subtitle and the title are both absent, only
      // inAppNotificationSubtitle is named in the error.
      TextView inAppNotificationTitle = (TextView) ViewBindings.findChildViewById(
          rootView, R.id.inAppNotificationTitle);
      if (inAppNotificationTitle == null) {
        id = R.id.inAppNotificationTitle;
        break missingId;
      }

      return new InAppNotificationLayoutBinding((LinearLayout) rootView,
          inAppNotificationBottomSheet, inAppNotificationContainer, inAppNotificationImage,
          inAppNotificationSubtitle, inAppNotificationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
