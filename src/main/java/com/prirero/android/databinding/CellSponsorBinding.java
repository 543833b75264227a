/*
 * Inflates the cell_sponsor layout, or binds an existing copy of it, and keeps its views. inflate
 * passes the new root to bind. bind takes cellMessageLayout as the root itself, cast to
 * ContainerView, and looks up the sender image, the label and the title. The root and
 * cellMessageLayout are therefore one object, and only the three child lookups can report a
 * missing ID.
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

import androidx.viewbinding.ViewBindings;
import o.ContainerView;

public final class CellSponsorBinding {
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final ContainerView cellMessageLayout;

  @NonNull
  public final ImageView imageSender;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView title;

  /**
   * Private: only bind creates instances, after all three children have been found.
   */
  private CellSponsorBinding(@NonNull ContainerView rootView,
      @NonNull ContainerView cellMessageLayout, @NonNull ImageView imageSender,
      @NonNull TextView label, @NonNull TextView title) {
    this.rootView = rootView;
    this.cellMessageLayout = cellMessageLayout;
    this.imageSender = imageSender;
    this.label = label;
    this.title = title;
  }

  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public ContainerView getRootView() {
    return rootView;
  }

  @NonNull
  public static CellSponsorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no parent layout parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSponsorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; addView below does it, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.cell_sponsor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSponsorBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Runs before id is first assigned: a root that is not a ContainerView throws
      // ClassCastException here. id is set before every break, so it always holds a value when the
      // error is built.
      ContainerView cellMessageLayout = (ContainerView) rootView;

      // The lookups run image_sender, label, title, and the first one missing ends the block.
      id = R.id.image_sender;
      ImageView imageSender = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageSender == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CellSponsorBinding((ContainerView) rootView, cellMessageLayout, imageSender, label,
          title);
    }
    // The failed ID is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
