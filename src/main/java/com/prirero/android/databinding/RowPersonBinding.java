/*
 * Binds the row_person layout under a ContainerView root. bind looks up an AvatarView image, an
 * arrow image, and the position, subtitle and title texts by ID. It exposes the root twice,
 * through getRoot and through the rowPersonContainer field. The binding is built only after all
 * five lookups succeed.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import o.AvatarView;
import o.ContainerView;
import androidx.viewbinding.ViewBindings;

public final class RowPersonBinding {
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final AvatarView image;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final TextView position;

  /**
   * Holds the same object as rootView and is not looked up by ID.
   */
  @NonNull
  public final ContainerView rowPersonContainer;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private RowPersonBinding(@NonNull ContainerView rootView, @NonNull AvatarView image,
      @NonNull ImageView imageArrow, @NonNull TextView position,
      @NonNull ContainerView rowPersonContainer, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.imageArrow = imageArrow;
    this.position = position;
    this.rowPersonContainer = rowPersonContainer;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public ContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below, never by the inflater, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.row_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPersonBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.image;
      // Cast to AvatarView, so a view with this ID of another class throws ClassCastException
      // instead of being reported as missing.
      AvatarView image = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_arrow;
      ImageView imageArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      // The container is the root itself, so there is no lookup or null check here. The cast
      // throws ClassCastException if the root is not a ContainerView, and it does so before
      // subtitle and title are checked.
      ContainerView rowPersonContainer = (ContainerView) rootView;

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

      // The same root object is passed both as rootView and as rowPersonContainer.
      return new RowPersonBinding((ContainerView) rootView, image, imageArrow, position,
          rowPersonContainer, subtitle, title);
    }
    // id names the first lookup that came back null; the container step never sets it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
