/*
 * Wraps the row_img_double_text layout in an object holding two image views, a title and a
 * subtitle, with the RelativeLayout root also exposed as the row container. bind looks up image,
 * image_arrow, subtitle and title in order, casts the root for the container, and throws at the
 * first missing child with its resource name. The inflate overloads only create and optionally
 * attach the tree before calling bind.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding giving direct access to the views inside row_img_double_text.xml.
 */
public final class RowImgDoubleTextBinding {
  private final RelativeLayout rootView;

  public final ImageView image;

  public final ImageView imageArrow;

  /**
   * bind assigns the root itself here, so this field and rootView always point to the same view.
   */
  public final RelativeLayout rowImgDoubleContainer;

  public final TextView subtitle;

  public final TextView title;

  public final View getRoot() {
    return getRootView();
  }

  private RowImgDoubleTextBinding(RelativeLayout rootView, ImageView image, ImageView imageArrow,
                                  RelativeLayout rowImgDoubleContainer, TextView subtitle,
                                  TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.imageArrow = imageArrow;
    this.rowImgDoubleContainer = rowImgDoubleContainer;
    this.subtitle = subtitle;
    this.title = title;
  }

  public final RelativeLayout getRootView() {
    return rootView;
  }

  public static RowImgDoubleTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowImgDoubleTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
    // attachToRoot stays false so the view is added only through the explicit addView, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.row_img_double_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowImgDoubleTextBinding bind(View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_arrow;
      ImageView imageArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      // The container is the root cast, not a lookup, since findChildViewById does not match the
      // root. A root that is not a RelativeLayout throws ClassCastException here, after image and
      // image_arrow were found but before subtitle is searched.
      RelativeLayout rowImgDoubleContainer = (RelativeLayout) rootView;
      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RowImgDoubleTextBinding((RelativeLayout) rootView, image, imageArrow,
          rowImgDoubleContainer, subtitle, title);
    }
    // With subtitle absent, for example, id equals R.id.subtitle when control lands here, so the
    // message names subtitle and title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
