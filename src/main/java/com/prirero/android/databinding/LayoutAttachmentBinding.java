/*
 * Binds the layout_attachment view tree: an icon, a text container and two text views, plus the
 * root, which fills both rootView and wrappingLayout. bind resolves the four children in field
 * order and throws on the first absent id, so a binding only exists when every one of those views
 * is present.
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
import o.ContainerLayout;
import o.IconView;

public final class LayoutAttachmentBinding {
  @NonNull
  private final ContainerLayout rootView;

  @NonNull
  public final IconView ivIcon;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Always the same ContainerLayout as rootView, set from the cast root in bind.
   */
  @NonNull
  public final ContainerLayout wrappingLayout;

  private LayoutAttachmentBinding(@NonNull ContainerLayout rootView, @NonNull IconView ivIcon,
      @NonNull LinearLayout textContainer, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle, @NonNull ContainerLayout wrappingLayout) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.textContainer = textContainer;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.wrappingLayout = wrappingLayout;
  }

  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public ContainerLayout getRootView() {
    return rootView;
  }

  /**
   * With a null parent the inflater creates no layout params for the root. The layout_width and
   * layout_height written on the root element are then not applied when the view is later added
   * somewhere.
   */
  @NonNull
  public static LayoutAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttachmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // A view found with this id that is not an IconView throws ClassCastException here, which is
      // a different failure from the missing-view error below.
      IconView ivIcon = (IconView) ViewBindings.findChildViewById(
          rootView, R.id.ivIcon);
      if (ivIcon == null) {
        id = R.id.ivIcon;
        break missingId;
      }

      LinearLayout textContainer = (LinearLayout) ViewBindings.findChildViewById(
          rootView, R.id.textContainer);
      if (textContainer == null) {
        id = R.id.textContainer;
        break missingId;
      }

      TextView tvDescription = (TextView) ViewBindings.findChildViewById(
          rootView, R.id.tvDescription);
      if (tvDescription == null) {
        id = R.id.tvDescription;
        break missingId;
      }

      TextView tvTitle = (TextView) ViewBindings.findChildViewById(
          rootView, R.id.tvTitle);
      if (tvTitle == null) {
        id = R.id.tvTitle;
        break missingId;
      }

      // Taken from the root instead of searched for, because the child search does not look at the
      // root itself.
      ContainerLayout wrappingLayout = (ContainerLayout) rootView;

      return new LayoutAttachmentBinding((ContainerLayout) rootView, ivIcon, textContainer,
          tvDescription, tvTitle, wrappingLayout);
    }
    // Reached only through a break, so id always holds the id of the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
