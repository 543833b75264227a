/*
 * Inflates the cell_person layout, or binds an existing copy of it, and holds its four child views
 * next to the root LinearLayout. inflate passes the new root to bind. bind looks up the image, the
 * position, the subtitle and the title in that order and builds the binding only if all four are
 * present. Otherwise it throws, naming the first one it could not find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;
import o.AvatarImage;

public final class CellPersonBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarImage image;

  @NonNull
  public final TextView position;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private: reached only from bind, once every argument has been checked for null.
   */
  private CellPersonBinding(@NonNull LinearLayout rootView, @NonNull AvatarImage image,
      @NonNull TextView position, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.position = position;
    this.subtitle = subtitle;
    this.title = title;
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
  public static CellPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout parameters and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; addView below attaches instead, so a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.cell_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPersonBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // Trace: if position is absent, id is R.id.position when the block breaks, so that name goes
    // into the message and subtitle and title are never looked up.
    missingId: {
      id = R.id.image;
      // Throws ClassCastException, not the missing-view error, if a view with this ID exists but
      // is not an AvatarImage.
      AvatarImage image = (AvatarImage) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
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

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new CellPersonBinding((LinearLayout) rootView, image, position, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message comes from the ID's full resource name, in package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
