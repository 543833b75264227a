/*
 * Binds the meeting card layout, rooted at an ElevatedCardView, to typed references for its nested
 * linear layouts, the date, time, location and status icons, and the date, time, location and
 * title text. inflate builds the view tree and passes it to bind. bind resolves sixteen children
 * by id and stops at the first absent one. A successful call returns an object whose public fields
 * stay fixed for its lifetime. The card root is reachable both through getRoot and through the
 * public rootCardView field.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import o.ElevatedCardView;
import androidx.viewbinding.ViewBindings;

public final class BlockMeetingBinding {
  /**
   * This is the same object as rootCardView. It is private and returned by getRoot, while
   * rootCardView gives direct field access.
   */
  @NonNull
  private final ElevatedCardView rootView;

  @NonNull
  public final LinearLayout blockMeetingLayout;

  @NonNull
  public final ImageView dateImageView;

  @NonNull
  public final LinearLayout dateLinearLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final LinearLayout detailsLinearLayout;

  @NonNull
  public final LinearLayout leftLinearLayout;

  @NonNull
  public final ImageView locationImageView;

  @NonNull
  public final LinearLayout locationLinearLayout;

  @NonNull
  public final TextView locationTextView;

  @NonNull
  public final LinearLayout rightLinearLayout;

  /**
   * This field is not found by id. bind fills it by casting the root view itself, so it is the
   * very instance getRoot returns.
   */
  @NonNull
  public final ElevatedCardView rootCardView;

  @NonNull
  public final ImageView statusImageView;

  @NonNull
  public final ImageView timeImageView;

  @NonNull
  public final LinearLayout timeLinearLayout;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final LinearLayout titleLinearLayout;

  @NonNull
  public final TextView titleTextView;

  private BlockMeetingBinding(@NonNull ElevatedCardView rootView,
      @NonNull LinearLayout blockMeetingLayout, @NonNull ImageView dateImageView,
      @NonNull LinearLayout dateLinearLayout, @NonNull TextView dateTextView,
      @NonNull LinearLayout detailsLinearLayout, @NonNull LinearLayout leftLinearLayout,
      @NonNull ImageView locationImageView, @NonNull LinearLayout locationLinearLayout,
      @NonNull TextView locationTextView, @NonNull LinearLayout rightLinearLayout,
      @NonNull ElevatedCardView rootCardView, @NonNull ImageView statusImageView,
      @NonNull ImageView timeImageView, @NonNull LinearLayout timeLinearLayout,
      @NonNull TextView timeTextView, @NonNull LinearLayout titleLinearLayout,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.blockMeetingLayout = blockMeetingLayout;
    this.dateImageView = dateImageView;
    this.dateLinearLayout = dateLinearLayout;
    this.dateTextView = dateTextView;
    this.detailsLinearLayout = detailsLinearLayout;
    this.leftLinearLayout = leftLinearLayout;
    this.locationImageView = locationImageView;
    this.locationLinearLayout = locationLinearLayout;
    this.locationTextView = locationTextView;
    this.rightLinearLayout = rightLinearLayout;
    this.rootCardView = rootCardView;
    this.statusImageView = statusImageView;
    this.timeImageView = timeImageView;
    this.timeLinearLayout = timeLinearLayout;
    this.timeTextView = timeTextView;
    this.titleLinearLayout = titleLinearLayout;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ElevatedCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root element's XML layout params are dropped and the view is not
    // attached anywhere. The caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout params, because attachToRoot is false.
    // Attachment happens through addView below, which needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.block_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockMeetingBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in alphabetical order of field name. When several children are absent, the
      // exception names the first in that order; for example, blockMeetingLayout is reported
      // before dateImageView.
      id = R.id.blockMeetingLayout;
      LinearLayout blockMeetingLayout = ViewBindings.findChildViewById(rootView, id);
      if (blockMeetingLayout == null) {
        break missingId;
      }

      id = R.id.dateImageView;
      ImageView dateImageView = ViewBindings.findChildViewById(rootView, id);
      if (dateImageView == null) {
        break missingId;
      }

      id = R.id.dateLinearLayout;
      LinearLayout dateLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLinearLayout == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.detailsLinearLayout;
      LinearLayout detailsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLinearLayout == null) {
        break missingId;
      }

      id = R.id.leftLinearLayout;
      LinearLayout leftLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLinearLayout == null) {
        break missingId;
      }

      id = R.id.locationImageView;
      ImageView locationImageView = ViewBindings.findChildViewById(rootView, id);
      if (locationImageView == null) {
        break missingId;
      }

      id = R.id.locationLinearLayout;
      LinearLayout locationLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLinearLayout == null) {
        break missingId;
      }

      id = R.id.locationTextView;
      TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView == null) {
        break missingId;
      }

      id = R.id.rightLinearLayout;
      LinearLayout rightLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLinearLayout == null) {
        break missingId;
      }

      // The root cast sits between the rightLinearLayout and statusImageView lookups. A root of
      // the wrong type therefore throws ClassCastException only after the first ten children are
      // found, and before the last six are checked.
      ElevatedCardView rootCardView = (ElevatedCardView) rootView;

      id = R.id.statusImageView;
      ImageView statusImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusImageView == null) {
        break missingId;
      }

      id = R.id.timeImageView;
      ImageView timeImageView = ViewBindings.findChildViewById(rootView, id);
      if (timeImageView == null) {
        break missingId;
      }

      id = R.id.timeLinearLayout;
      LinearLayout timeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLinearLayout == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.titleLinearLayout;
      LinearLayout titleLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLinearLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast a second time here. Both casts act on the same object, so rootView and
      // rootCardView hold identical references.
      return new BlockMeetingBinding((ElevatedCardView) rootView, blockMeetingLayout, dateImageView,
          dateLinearLayout, dateTextView, detailsLinearLayout, leftLinearLayout, locationImageView,
          locationLinearLayout, locationTextView, rightLinearLayout, rootCardView, statusImageView,
          timeImageView, timeLinearLayout, timeTextView, titleLinearLayout, titleTextView);
    }
    // This point is reached only through a break, never after the return. getResourceName turns
    // the int id into its package:type/entry form, so the message names the missing child
    // readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
