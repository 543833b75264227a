/*
 * Binds the text block layout to typed view references, with a ContainerView as the root. inflate
 * builds the layout and passes its root to bind, which finds nine child views by id and hands them
 * to the private constructor. The first child not found makes bind throw. BlockTextElevatedBinding
 * calls this same bind on its content view, so these nine views must also exist under that view.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import o.PictureView;
import o.TopOfView;
import androidx.viewbinding.ViewBindings;

public final class BlockTextBinding {
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final TextView blockBody;

  @NonNull
  public final PictureView blockLeftImage;

  @NonNull
  public final PictureView blockRightImage;

  @NonNull
  public final TextView blockSubtitle;

  @NonNull
  public final TextView blockTitle;

  @NonNull
  public final ImageView blockTitleImage;

  @NonNull
  public final View colouredSideTag;

  @NonNull
  public final TopOfView leftBarrier;

  @NonNull
  public final LinearLayout llTexts;

  /**
   * Private, so all nine views have passed bind's null checks before they get here.
   */
  private BlockTextBinding(@NonNull ContainerView rootView, @NonNull TextView blockBody,
      @NonNull PictureView blockLeftImage, @NonNull PictureView blockRightImage,
      @NonNull TextView blockSubtitle, @NonNull TextView blockTitle,
      @NonNull ImageView blockTitleImage, @NonNull View colouredSideTag,
      @NonNull TopOfView leftBarrier, @NonNull LinearLayout llTexts) {
    this.rootView = rootView;
    this.blockBody = blockBody;
    this.blockLeftImage = blockLeftImage;
    this.blockRightImage = blockRightImage;
    this.blockSubtitle = blockSubtitle;
    this.blockTitle = blockTitle;
    this.blockTitleImage = blockTitleImage;
    this.colouredSideTag = colouredSideTag;
    this.leftBarrier = leftBarrier;
    this.llTexts = llTexts;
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
  public static BlockTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater; when attachToParent is true it is added with
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.block_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Leaving this block by break is the only way to reach the throw; id then names the view whose
    // lookup returned null.
    missingId: {
      // Resource ids here use snake_case while the fields use camelCase, so a missing blockBody is
      // reported under its resource name block_body, not its field name.
      id = R.id.block_body;
      TextView blockBody = ViewBindings.findChildViewById(rootView, id);
      if (blockBody == null) {
        break missingId;
      }

      id = R.id.block_left_image;
      PictureView blockLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (blockLeftImage == null) {
        break missingId;
      }

      id = R.id.block_right_image;
      PictureView blockRightImage = ViewBindings.findChildViewById(rootView, id);
      if (blockRightImage == null) {
        break missingId;
      }

      id = R.id.block_subtitle;
      TextView blockSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (blockSubtitle == null) {
        break missingId;
      }

      id = R.id.block_title;
      TextView blockTitle = ViewBindings.findChildViewById(rootView, id);
      if (blockTitle == null) {
        break missingId;
      }

      id = R.id.block_title_image;
      ImageView blockTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (blockTitleImage == null) {
        break missingId;
      }

      id = R.id.coloured_side_tag;
      // Declared as plain View, so any view type with this id satisfies the lookup.
      View colouredSideTag = ViewBindings.findChildViewById(rootView, id);
      if (colouredSideTag == null) {
        break missingId;
      }

      id = R.id.left_barrier;
      TopOfView leftBarrier = ViewBindings.findChildViewById(rootView, id);
      if (leftBarrier == null) {
        break missingId;
      }

      id = R.id.llTexts;
      LinearLayout llTexts = ViewBindings.findChildViewById(rootView, id);
      if (llTexts == null) {
        break missingId;
      }

      // The root is cast to ContainerView only after all lookups succeed; any other root type
      // throws ClassCastException here.
      return new BlockTextBinding((ContainerView) rootView, blockBody, blockLeftImage,
          blockRightImage, blockSubtitle, blockTitle, blockTitleImage, colouredSideTag, leftBarrier,
          llTexts);
    }
    // The name comes back as package:type/entry, for example ending in id/left_barrier when
    // leftBarrier is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
