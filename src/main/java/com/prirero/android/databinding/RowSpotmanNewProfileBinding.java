/*
 * Gives typed access to the views of the row_spotman_new_profile layout. The inflate methods
 * create the layout and hand its root to bind, and bind can also be called on an existing root.
 * bind looks up each required child by id in a fixed order and passes the results to the private
 * constructor. It throws as soon as one child is missing.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import o.AvatarView;
import androidx.viewbinding.ViewBindings;

public final class RowSpotmanNewProfileBinding {
  private final FrameLayout rootView;

  public final ImageView backgroundImage;

  public final View backgroundOverlay;

  public final AvatarView image;

  public final FrameLayout profileContainer;

  public final TextView subtitle;

  public final TextView title;

  private RowSpotmanNewProfileBinding(FrameLayout rootView,
      ImageView backgroundImage, View backgroundOverlay,
      AvatarView image, FrameLayout profileContainer,
      TextView subtitle, TextView title) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.backgroundOverlay = backgroundOverlay;
    this.image = image;
    this.profileContainer = profileContainer;
    this.subtitle = subtitle;
    this.title = title;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static RowSpotmanNewProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSpotmanNewProfileBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent while never letting the inflater attach lets it build fitting layout
    // parameters; attaching is done below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.row_spotman_new_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowSpotmanNewProfileBinding bind(View rootView) {
    // A missing required view breaks out with its id, which is then reported.
    int id;
    // id is set before each lookup, so after a break it holds the id that was not found; if image
    // resolves but subtitle does not, the message names subtitle.
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.backgroundOverlay;
      View backgroundOverlay = ViewBindings.findChildViewById(rootView, id);
      if (backgroundOverlay == null) {
        break missingId;
      }

      id = R.id.image;
      AvatarView image = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The container is the root itself, so it is never missing; a root that is not a FrameLayout
      // fails here with ClassCastException.
      FrameLayout profileContainer = (FrameLayout) rootView;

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

      return new RowSpotmanNewProfileBinding((FrameLayout) rootView, backgroundImage,
          backgroundOverlay, image, profileContainer, subtitle, title);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
