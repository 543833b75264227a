/*
 * Holds references to the views of the inline feed block layout, resolved once so callers need no
 * further lookups. Both inflate overloads create the view tree and pass its root to bind. bind
 * looks up all ten required children by id and builds a binding that never changes, and it can
 * also be used directly on an existing view. A missing child ends binding with an exception naming
 * its id, and getRoot returns the same root container as getRootView.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import ui.ProfileImageView;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the inline feed block layout.
 */
public final class BlockFeedInlineBinding {
  private final ContainerView rootView;

  public final ProgressBar imageProgress;

  public final ImageView ivCommentImage;

  public final ProfileImageView ivProfile;

  public final LinearLayout llActions;

  public final LinearLayout llInnerBlocks;

  public final ImageView playFullScreenVideo;

  public final ContainerView rlImage;

  public final TextView tvComment;

  public final TextView tvName;

  public final TextView tvTime;

  /**
   * Reached only from bind once every lookup has succeeded, so no field is ever null.
   */
  private BlockFeedInlineBinding(
      ContainerView rootView,
      ProgressBar imageProgress,
      ImageView ivCommentImage,
      ProfileImageView ivProfile,
      LinearLayout llActions,
      LinearLayout llInnerBlocks,
      ImageView playFullScreenVideo,
      ContainerView rlImage,
      TextView tvComment,
      TextView tvName,
      TextView tvTime) {
    this.rootView = rootView;
    this.imageProgress = imageProgress;
    this.ivCommentImage = ivCommentImage;
    this.ivProfile = ivProfile;
    this.llActions = llActions;
    this.llInnerBlocks = llInnerBlocks;
    this.playFullScreenVideo = playFullScreenVideo;
    this.rlImage = rlImage;
    this.tvComment = tvComment;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  public final View getRoot() {
    return getRootView();
  }

  public final ContainerView getRootView() {
    return this.rootView;
  }

  /**
   * Inflates detached, with no parent to supply layout params.
   */
  public static BlockFeedInlineBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BlockFeedInlineBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false makes the call return the inflated root. When attachToParent
    // is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.block_feed_inline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root that was already added to parent stays attached.
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, and the first missing view decides the error. For example, if
   * both llActions and tvTime are absent, the message names llActions, because the tvTime lookup
   * is never reached.
   */
  public static BlockFeedInlineBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imageProgress;
      // If a view exists under this id but has another type, the cast throws ClassCastException
      // rather than the missing-view error.
      ProgressBar imageProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.ivCommentImage;
      ImageView ivCommentImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCommentImage == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ProfileImageView ivProfile = (ProfileImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.llActions;
      LinearLayout llActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llActions == null) {
        break missingId;
      }

      id = R.id.llInnerBlocks;
      LinearLayout llInnerBlocks = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llInnerBlocks == null) {
        break missingId;
      }

      id = R.id.playFullScreenVideo;
      ImageView playFullScreenVideo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playFullScreenVideo == null) {
        break missingId;
      }

      id = R.id.rlImage;
      // rlImage is a ContainerView child separate from the root. The root itself is cast to
      // ContainerView only when the binding is built below.
      ContainerView rlImage = (ContainerView) ViewBindings.findChildViewById(rootView, id);
      if (rlImage == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast here without a null or id check. A root of any type other than
      // ContainerView throws ClassCastException after all ten lookups have passed.
      return new BlockFeedInlineBinding((ContainerView) rootView, imageProgress, ivCommentImage,
          ivProfile, llActions, llInnerBlocks, playFullScreenVideo, rlImage, tvComment, tvName,
          tvTime);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
