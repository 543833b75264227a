/*
 * Wraps one inflated feed-comment layout and keeps direct references to its views, so callers can
 * reach them without repeated lookups. Both inflate overloads create the view tree and pass its
 * root to bind, which resolves every required child by id and hands them all to the private
 * constructor. bind can also be called on its own for a view that was inflated elsewhere. A built
 * binding never changes, and getRoot and getRootView return the same root container that was
 * passed to bind.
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
import o.GuidelineView;
import ui.ProfileImageView;
import android.widget.VideoView;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the feed comment block layout.
 */
public final class BlockFeedCommentBinding {
  /**
   * Root of the inflated layout. bind casts the incoming view to ContainerView, so a root of any
   * other type fails with a ClassCastException instead of producing a binding.
   */
  private final ContainerView rootView;

  public final TextView btnExpand;

  public final View footerBlockLineSeparator;

  public final GuidelineView gCenter;

  public final ProgressBar imageProgress;

  public final ImageView ivContextualMenu;

  public final ImageView ivImage;

  public final ProfileImageView ivProfile;

  public final ImageView ivSupplementary;

  public final LinearLayout llAttachments;

  public final LinearLayout llFooterBlock;

  public final LinearLayout llInnerBlocks;

  public final LinearLayout llLeftActions;

  public final LinearLayout llModeratorFooter;

  public final LinearLayout llRightActions;

  public final View moderatorBarBlockLineSeparator;

  public final VideoView pvVideo;

  public final ContainerView rlImage;

  public final TextView tvComment;

  public final TextView tvInfo;

  /**
   * Same object as rootView. bind takes it from the root itself rather than through a child
   * lookup, so it is set in every built binding.
   */
  public final ContainerView tvMainLayout;

  public final TextView tvName;

  public final TextView tvSupplementary;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field of a built
   * binding is null.
   */
  private BlockFeedCommentBinding(
      ContainerView rootView,
      TextView btnExpand,
      View footerBlockLineSeparator,
      GuidelineView gCenter,
      ProgressBar imageProgress,
      ImageView ivContextualMenu,
      ImageView ivImage,
      ProfileImageView ivProfile,
      ImageView ivSupplementary,
      LinearLayout llAttachments,
      LinearLayout llFooterBlock,
      LinearLayout llInnerBlocks,
      LinearLayout llLeftActions,
      LinearLayout llModeratorFooter,
      LinearLayout llRightActions,
      View moderatorBarBlockLineSeparator,
      VideoView pvVideo,
      ContainerView rlImage,
      TextView tvComment,
      TextView tvInfo,
      ContainerView tvMainLayout,
      TextView tvName,
      TextView tvSupplementary) {
    this.rootView = rootView;
    this.btnExpand = btnExpand;
    this.footerBlockLineSeparator = footerBlockLineSeparator;
    this.gCenter = gCenter;
    this.imageProgress = imageProgress;
    this.ivContextualMenu = ivContextualMenu;
    this.ivImage = ivImage;
    this.ivProfile = ivProfile;
    this.ivSupplementary = ivSupplementary;
    this.llAttachments = llAttachments;
    this.llFooterBlock = llFooterBlock;
    this.llInnerBlocks = llInnerBlocks;
    this.llLeftActions = llLeftActions;
    this.llModeratorFooter = llModeratorFooter;
    this.llRightActions = llRightActions;
    this.moderatorBarBlockLineSeparator = moderatorBarBlockLineSeparator;
    this.pvVideo = pvVideo;
    this.rlImage = rlImage;
    this.tvComment = tvComment;
    this.tvInfo = tvInfo;
    this.tvMainLayout = tvMainLayout;
    this.tvName = tvName;
    this.tvSupplementary = tvSupplementary;
  }

  /**
   * Returns the root as a plain View, while getRootView returns the same object typed as
   * ContainerView.
   */
  public final View getRoot() {
    return getRootView();
  }

  public final ContainerView getRootView() {
    return this.rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * unattached.
   */
  public static BlockFeedCommentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because addView is then called on it.
   */
  public static BlockFeedCommentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false lets parent supply layout params but makes inflate return the
    // layout's own root rather than parent. Attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.block_feed_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the layout lacks any required id. With attachToParent true, the root has
    // already been added to parent by that point and stays there.
    return bind(root);
  }

  /**
   * Resolves each required child in a fixed order and stops at the first one missing. For example,
   * a layout without tvInfo yields "Missing required view with ID: " followed by the
   * package:type/entry name that getResourceName gives for tvInfo.
   */
  public static BlockFeedCommentBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Every break out of this labelled block skips the constructor and falls through to the error
    // path, with id still holding the lookup that failed.
    missingId: {
      id = R.id.btnExpand;
      // If a view exists under this id but has another type, the cast throws ClassCastException
      // rather than the missing-view error.
      TextView btnExpand = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.footerBlockLineSeparator;
      View footerBlockLineSeparator = ViewBindings.findChildViewById(rootView, id);
      if (footerBlockLineSeparator == null) {
        break missingId;
      }

      id = R.id.gCenter;
      GuidelineView gCenter = (GuidelineView) ViewBindings.findChildViewById(rootView, id);
      if (gCenter == null) {
        break missingId;
      }

      id = R.id.imageProgress;
      ProgressBar imageProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.ivContextualMenu;
      ImageView ivContextualMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivContextualMenu == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ProfileImageView ivProfile = (ProfileImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.ivSupplementary;
      ImageView ivSupplementary = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSupplementary == null) {
        break missingId;
      }

      id = R.id.llAttachments;
      LinearLayout llAttachments = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAttachments == null) {
        break missingId;
      }

      id = R.id.llFooterBlock;
      LinearLayout llFooterBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llFooterBlock == null) {
        break missingId;
      }

      id = R.id.llInnerBlocks;
      LinearLayout llInnerBlocks = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llInnerBlocks == null) {
        break missingId;
      }

      id = R.id.llLeftActions;
      LinearLayout llLeftActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLeftActions == null) {
        break missingId;
      }

      id = R.id.llModeratorFooter;
      LinearLayout llModeratorFooter = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llModeratorFooter == null) {
        break missingId;
      }

      id = R.id.llRightActions;
      LinearLayout llRightActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRightActions == null) {
        break missingId;
      }

      id = R.id.moderatorBarBlockLineSeparator;
      View moderatorBarBlockLineSeparator = ViewBindings.findChildViewById(rootView, id);
      if (moderatorBarBlockLineSeparator == null) {
        break missingId;
      }

      id = R.id.pvVideo;
      VideoView pvVideo = (VideoView) ViewBindings.findChildViewById(rootView, id);
      if (pvVideo == null) {
        break missingId;
      }

      id = R.id.rlImage;
      ContainerView rlImage = (ContainerView) ViewBindings.findChildViewById(rootView, id);
      if (rlImage == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // tvMainLayout is the root itself, cast rather than looked up, so it needs no id or null
      // check. A root that is not a ContainerView throws ClassCastException here, after all the
      // earlier lookups have passed.
      ContainerView tvMainLayout = (ContainerView) rootView;

      id = R.id.tvName;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSupplementary;
      TextView tvSupplementary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSupplementary == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and tvMainLayout refer to the
      // same object.
      return new BlockFeedCommentBinding((ContainerView) rootView, btnExpand,
          footerBlockLineSeparator, gCenter, imageProgress, ivContextualMenu, ivImage, ivProfile,
          ivSupplementary, llAttachments, llFooterBlock, llInnerBlocks, llLeftActions,
          llModeratorFooter, llRightActions, moderatorBarBlockLineSeparator, pvVideo, rlImage,
          tvComment, tvInfo, tvMainLayout, tvName, tvSupplementary);
    }
    // Reached only through a break. getResourceName turns the stored int id back into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
