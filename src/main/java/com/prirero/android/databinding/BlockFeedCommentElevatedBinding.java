/*
 * Binds the elevated feed-comment layout, whose root is a CommentRootView, and exposes only that
 * root because bind looks up no child views.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

import com.prirero.android.R;
import ui.CommentRootView;

/**
 * View binding for the elevated feed comment block layout.
 */
public final class BlockFeedCommentElevatedBinding {
  private final CommentRootView rootView;

  private BlockFeedCommentElevatedBinding(
      CommentRootView rootView) {
    this.rootView = rootView;
  }

  public final View getRoot() {
    return getRootView();
  }

  public final CommentRootView getRootView() {
    return this.rootView;
  }

  public static BlockFeedCommentElevatedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BlockFeedCommentElevatedBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false keeps the inflated root as the return value. addView attaches
    // it only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.block_feed_comment_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BlockFeedCommentElevatedBinding bind(View rootView) {
    // A null view fails here with a NullPointerException whose message is "rootView". A non-null
    // view of another type fails the cast below.
    Objects.requireNonNull(rootView, "rootView");
    return new BlockFeedCommentElevatedBinding((CommentRootView) rootView);
  }
}
