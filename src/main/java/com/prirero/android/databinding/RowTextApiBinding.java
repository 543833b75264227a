/*
 * Binds the row_text_api layout to typed fields: a ContainerView root holding body, image_place,
 * subtitle and title views. inflate creates the layout and gives its root to bind. bind looks up
 * the four children by id in that order, then builds the binding, and stops with an exception at
 * the first one absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import androidx.viewbinding.ViewBindings;

public final class RowTextApiBinding {
  private final ContainerView rootView;

  public final TextView body;

  public final ImageView imagePlace;

  public final TextView subtitle;

  public final TextView title;

  private RowTextApiBinding(ContainerView rootView, TextView body,
      ImageView imagePlace, TextView subtitle, TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.imagePlace = imagePlace;
    this.subtitle = subtitle;
    this.title = title;
  }

  public ContainerView getRoot() {
    return rootView;
  }

  public static RowTextApiBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowTextApiBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the layout parameters here; attaching happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.row_text_api, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowTextApiBinding bind(View rootView) {
    // A missing required view breaks out with its id, which is then reported.
    int id;
    // Each id is assigned before its lookup, so a break leaves id on the view that failed; with
    // body found and image_place missing, the message names image_place.
    missingId: {
      id = R.id.body;
      TextView body = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.image_place;
      ImageView imagePlace = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imagePlace == null) {
        break missingId;
      }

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

      // The casts of the children and of the root throw ClassCastException when a view with the
      // right id has another type.
      return new RowTextApiBinding((ContainerView) rootView, body, imagePlace, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
