/*
 * Wraps the row_img_text layout in an object holding an image, an arrow image and a title under a
 * RelativeLayout root. bind looks the three up by id in that order and throws a
 * NullPointerException naming the first one not found. The binding is built only when every lookup
 * succeeds.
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
 * A view binding giving direct access to the views inside row_img_text.xml.
 */
public final class RowImgTextBinding {
  private final RelativeLayout rootView;

  public final ImageView image;

  public final ImageView imageArrow;

  public final TextView title;

  public final View getRoot() {
    return getRootView();
  }

  private RowImgTextBinding(RelativeLayout rootView, ImageView image, ImageView imageArrow,
                            TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.imageArrow = imageArrow;
    this.title = title;
  }

  public final RelativeLayout getRootView() {
    return rootView;
  }

  public static RowImgTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowImgTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                          boolean attachToParent) {
    // Detached inflation with a parent gives correct layout params. Adding to the parent is done
    // by hand, which fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_img_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowImgTextBinding bind(View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // A null from any lookup breaks straight to the throw, so later ids are not searched.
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

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RowImgTextBinding((RelativeLayout) rootView, image, imageArrow, title);
    }
    // If image is missing, for example, neither image_arrow nor title is looked up and the message
    // names image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
