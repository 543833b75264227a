/*
 * Binds the social-feed comment layout to typed view references. Either inflate builds the layout
 * and hands its root to bind, or a caller passes an existing root to bind directly. bind looks up
 * eleven child views by id and passes them, with the root, to the private constructor. Because
 * bind throws at the first child it cannot find, any instance it returns holds all eleven
 * references. The root must be a BindingRoot, since bind casts it to that type.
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

import o.BindingRoot;
import o.CommentImage;
import o.GuidelineView;
import o.PictureView;
import androidx.viewbinding.ViewBindings;

public final class BlockSocialFeedCommentBinding {
  @NonNull
  private final BindingRoot rootView;

  @NonNull
  public final TextView btnExpand;

  @NonNull
  public final GuidelineView gCenter;

  @NonNull
  public final CommentImage ivCommentImage;

  @NonNull
  public final PictureView ivProfile;

  @NonNull
  public final LinearLayout llAttachments;

  @NonNull
  public final LinearLayout llLeftActions;

  @NonNull
  public final LinearLayout llRightActions;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so bind is the only way to create an instance, and bind has already checked every
   * argument against null; the NonNull marks on the public fields rely on that.
   */
  private BlockSocialFeedCommentBinding(@NonNull BindingRoot rootView,
      @NonNull TextView btnExpand, @NonNull GuidelineView gCenter,
      @NonNull CommentImage ivCommentImage, @NonNull PictureView ivProfile,
      @NonNull LinearLayout llAttachments, @NonNull LinearLayout llLeftActions,
      @NonNull LinearLayout llRightActions, @NonNull TextView tvComment, @NonNull TextView tvInfo,
      @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnExpand = btnExpand;
    this.gCenter = gCenter;
    this.ivCommentImage = ivCommentImage;
    this.ivProfile = ivProfile;
    this.llAttachments = llAttachments;
    this.llLeftActions = llLeftActions;
    this.llRightActions = llRightActions;
    this.tvComment = tvComment;
    this.tvInfo = tvInfo;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public BindingRoot getRootView() {
    return rootView;
  }

  @NonNull
  public static BlockSocialFeedCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no layout params from a parent until a
    // caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockSocialFeedCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the root; passing parent only lets it build matching
    // layout params. Attaching is left to addView below, so attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.block_social_feed_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockSocialFeedCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block is left early at the first null lookup, with id still holding that view's
    // id. Reaching the return at the end is the only path that builds a binding.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first is
      // reported: if tvInfo and tvTime were both missing, id would still hold tvInfo when the
      // block exits.
      id = R.id.btnExpand;
      TextView btnExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.gCenter;
      GuidelineView gCenter = ViewBindings.findChildViewById(rootView, id);
      if (gCenter == null) {
        break missingId;
      }

      id = R.id.ivCommentImage;
      CommentImage ivCommentImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentImage == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      PictureView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.llAttachments;
      LinearLayout llAttachments = ViewBindings.findChildViewById(rootView, id);
      if (llAttachments == null) {
        break missingId;
      }

      id = R.id.llLeftActions;
      LinearLayout llLeftActions = ViewBindings.findChildViewById(rootView, id);
      if (llLeftActions == null) {
        break missingId;
      }

      id = R.id.llRightActions;
      LinearLayout llRightActions = ViewBindings.findChildViewById(rootView, id);
      if (llRightActions == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast runs only after all eleven lookups succeed, so a root of the wrong type fails
      // with ClassCastException rather than the missing-view message.
      return new BlockSocialFeedCommentBinding((BindingRoot) rootView, btnExpand, gCenter,
          ivCommentImage, ivProfile, llAttachments, llLeftActions, llRightActions, tvComment,
          tvInfo, tvName, tvTime);
    }
    // getResourceName returns the id in package:type/entry form, so a missing tvTime makes the
    // message end with id/tvTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
