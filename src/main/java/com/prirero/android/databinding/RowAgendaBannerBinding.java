/*
 * Binds the views of the row_agenda_banner layout: a FrameLayout root holding a RelativeLayout, an
 * ImageView and three TextViews. Either inflate overload creates the tree and passes it to bind.
 * bind fetches each child by id, stops at the first one absent, and otherwise returns a holder
 * whose public final fields reference those views for the rest of its life. The resulting error
 * names the id that failed, not the field.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

public final class RowAgendaBannerBinding {
  private final FrameLayout rootView;

  public final RelativeLayout bannerInfoLayout;

  public final TextView endTime;

  public final ImageView image;

  public final TextView startTime;

  public final TextView title;

  /**
   * Same object as getRootLayout, exposed as a View for callers that need no FrameLayout type.
   */
  public final View getRoot() {
    return getRootLayout();
  }

  private RowAgendaBannerBinding(FrameLayout rootView, RelativeLayout bannerInfoLayout,
      TextView endTime, ImageView image, TextView startTime, TextView title) {
    this.rootView = rootView;
    this.bannerInfoLayout = bannerInfoLayout;
    this.endTime = endTime;
    this.image = image;
    this.startTime = startTime;
    this.title = title;
  }

  public final FrameLayout getRootLayout() {
    return rootView;
  }

  public static RowAgendaBannerBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated without being attached to any
    // container.
    return inflate(inflater, null, false);
  }

  public static RowAgendaBannerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false at inflate time and is done manually with addView, so a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.row_agenda_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go bannerInfoLayout, endTime, image, startTime, title; when image and title are both
   * absent, the exception names only image.
   */
  public static RowAgendaBannerBinding bind(View rootView) {
    // Each lookup records its id first, so a break reports the view that was missing.
    int id;
    missingId: {
      id = R.id.bannerInfoLayout;
      RelativeLayout bannerInfoLayout = ViewBindings.findChildViewById(rootView, R.id.bannerInfoLayout);
      if (bannerInfoLayout == null) {
        break missingId;
      }

      id = R.id.endTime;
      TextView endTime = ViewBindings.findChildViewById(rootView, R.id.endTime);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.startTime;
      TextView startTime = ViewBindings.findChildViewById(rootView, R.id.startTime);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      // The FrameLayout cast happens after all five lookups, so a wrongly typed root surfaces as
      // ClassCastException only when every child was found.
      return new RowAgendaBannerBinding((FrameLayout) rootView, bannerInfoLayout, endTime, image, startTime, title);
    }
    // The resource name is fetched only on the failure path, with id still holding the last value
    // set before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
