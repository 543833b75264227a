/*
 * Binds the attachment block content layout, exposing its remove button, camera and gallery
 * pickers, image and video preview views and their containers as typed fields. Every inflation
 * path ends in bind, which resolves the nine required children in a fixed order and stops at the
 * first absent one. The binding only holds the references it was given and does no view setup of
 * its own.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;
import o.VideoPlayerView;

/**
 * A view binding for the attachment block content layout.
 */
public final class BlockAttachmentContentBinding {
  /**
   * The same object bind received, cast to RelativeLayout; getRoot and getTypedRoot both return
   * it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRemove;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llPreview;

  @NonNull
  public final VideoPlayerView pvVideo;

  @NonNull
  public final RelativeLayout rlCamera;

  @NonNull
  public final RelativeLayout rlGallery;

  @NonNull
  public final RelativeLayout rlPicker;

  private BlockAttachmentContentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnRemove, @NonNull ImageView ivCamera, @NonNull ImageView ivGallery,
      @NonNull ImageView ivImage, @NonNull LinearLayout llPreview,
      @NonNull VideoPlayerView pvVideo, @NonNull RelativeLayout rlCamera,
      @NonNull RelativeLayout rlGallery, @NonNull RelativeLayout rlPicker) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.ivCamera = ivCamera;
    this.ivGallery = ivGallery;
    this.ivImage = ivImage;
    this.llPreview = llPreview;
    this.pvVideo = pvVideo;
    this.rlCamera = rlCamera;
    this.rlGallery = rlGallery;
    this.rlPicker = rlPicker;
  }

  /**
   * Returns the same object as getTypedRoot, widened to View for callers that need only the
   * generic type.
   */
  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  /** Returns the root view with its concrete type. */
  @NonNull
  public RelativeLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static BlockAttachmentContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockAttachmentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply; attaching is left to the next step.
    View root = inflater.inflate(R.layout.block_attachment_content, parent, false);
    // With attachToParent true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockAttachmentContentBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a lookup breaks out it still holds the id that
    // was not found.
    int id;
    // Any lookup that returns null breaks to the throw after this block; only when all nine views
    // are found does control reach the return.
    missingId: {
      id = R.id.btnRemove;
      Button btnRemove = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.ivCamera;
      ImageView ivCamera = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.ivGallery;
      ImageView ivGallery = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llPreview;
      // Each cast throws ClassCastException if the id resolves to a view of another class, which
      // is separate from the missing-view case.
      LinearLayout llPreview = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPreview == null) {
        break missingId;
      }

      id = R.id.pvVideo;
      // Throws ClassCastException if the view with this id is not a VideoPlayerView.
      VideoPlayerView pvVideo = (VideoPlayerView) ViewBindings.findChildViewById(rootView, id);
      if (pvVideo == null) {
        break missingId;
      }

      id = R.id.rlCamera;
      RelativeLayout rlCamera = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlCamera == null) {
        break missingId;
      }

      id = R.id.rlGallery;
      RelativeLayout rlGallery = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlGallery == null) {
        break missingId;
      }

      id = R.id.rlPicker;
      RelativeLayout rlPicker = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlPicker == null) {
        break missingId;
      }

      // The root cast runs only after every child is found, so a root that is not a RelativeLayout
      // fails here with ClassCastException.
      return new BlockAttachmentContentBinding((RelativeLayout) rootView, btnRemove, ivCamera,
          ivGallery, ivImage, llPreview, pvVideo, rlCamera, rlGallery, rlPicker);
    }
    // If ivImage is absent, for example, id still equals R.id.ivImage, the message names that
    // entry, and the lookups from llPreview to rlPicker never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
