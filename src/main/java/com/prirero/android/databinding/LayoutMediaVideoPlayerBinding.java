/*
 * Binds the layout_media_video_player view tree: a RelativeLayout root holding a VideoView, a
 * ProgressBar, image views, frame layouts, a linear layout, a TextView and two untyped views. bind
 * resolves twelve children one after another and returns a binding only when all twelve are found.
 * The first absent id ends the lookups and is reported by resource name in a NullPointerException.
 * Both inflate overloads inflate the layout detached and pass its root to bind, so every binding
 * created here went through the same checks.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutMediaVideoPlayerBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so the layout may use any view class under this id without a cast
   * failing.
   */
  @NonNull
  public final View bufferBar;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final FrameLayout forwardControl;

  @NonNull
  public final FrameLayout playPauseRepeatControl;

  @NonNull
  public final ImageView playPauseRepeatImage;

  @NonNull
  public final VideoView playerSurface;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout replayControl;

  @NonNull
  public final FrameLayout seekbarLayout;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView timeText;

  /**
   * Like bufferBar, this is held as a plain View rather than a ProgressBar, and it is separate
   * from the ProgressBar field progressBar.
   */
  @NonNull
  public final View videoProgressBar;

  /**
   * Each argument comes from a null-checked lookup in bind, so none of these fields is null once
   * the binding is built.
   */
  private LayoutMediaVideoPlayerBinding(@NonNull RelativeLayout rootView, @NonNull View bufferBar,
      @NonNull LinearLayout controlsLayout, @NonNull FrameLayout forwardControl,
      @NonNull FrameLayout playPauseRepeatControl, @NonNull ImageView playPauseRepeatImage,
      @NonNull VideoView playerSurface, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout replayControl, @NonNull FrameLayout seekbarLayout,
      @NonNull ImageView thumbnailImage, @NonNull TextView timeText,
      @NonNull View videoProgressBar) {
    this.rootView = rootView;
    this.bufferBar = bufferBar;
    this.controlsLayout = controlsLayout;
    this.forwardControl = forwardControl;
    this.playPauseRepeatControl = playPauseRepeatControl;
    this.playPauseRepeatImage = playPauseRepeatImage;
    this.playerSurface = playerSurface;
    this.progressBar = progressBar;
    this.replayControl = replayControl;
    this.seekbarLayout = seekbarLayout;
    this.thumbnailImage = thumbnailImage;
    this.timeText = timeText;
    this.videoProgressBar = videoProgressBar;
  }

  /**
   * getRoot and getRootView return the same object; only the static type differs.
   */
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static LayoutMediaVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMediaVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflating keeps root equal to the layout's own top view. Passing
    // attachToRoot true would make inflate return parent instead, and bind would then search and
    // cast the wrong tree.
    View root = inflater.inflate(R.layout.layout_media_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMediaVideoPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // There is no cast here, so this lookup can only fail because the id is missing.
      View bufferBar = ViewBindings.findChildViewById(rootView, R.id.bufferBar);
      if (bufferBar == null) {
        id = R.id.bufferBar;
        break missingId;
      }

      LinearLayout controlsLayout = (LinearLayout) ViewBindings.findChildViewById(
          rootView, R.id.controlsLayout);
      if (controlsLayout == null) {
        id = R.id.controlsLayout;
        break missingId;
      }

      FrameLayout forwardControl = (FrameLayout) ViewBindings.findChildViewById(
          rootView, R.id.forwardControl);
      if (forwardControl == null) {
        id = R.id.forwardControl;
        break missingId;
      }

      FrameLayout playPauseRepeatControl = (FrameLayout) ViewBindings.findChildViewById(
          rootView, R.id.playPauseRepeatControl);
      if (playPauseRepeatControl == null) {
        id = R.id.playPauseRepeatControl;
        break missingId;
      }

      ImageView playPauseRepeatImage = (ImageView) ViewBindings.findChildViewById(
          rootView, R.id.playPauseRepeatImage);
      if (playPauseRepeatImage == null) {
        id = R.id.playPauseRepeatImage;
        break missingId;
      }

      // The VideoView cast throws ClassCastException if the layout puts another view class under
      // playerSurface.
      VideoView playerSurface = (VideoView) ViewBindings.findChildViewById(
          rootView, R.id.playerSurface);
      if (playerSurface == null) {
        id = R.id.playerSurface;
        break missingId;
      }

      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(
          rootView, R.id.progressBar);
      if (progressBar == null) {
        id = R.id.progressBar;
        break missingId;
      }

      FrameLayout replayControl = (FrameLayout) ViewBindings.findChildViewById(
          rootView, R.id.replayControl);
      if (replayControl == null) {
        id = R.id.replayControl;
        break missingId;
      }

      FrameLayout seekbarLayout = (FrameLayout) ViewBindings.findChildViewById(
          rootView, R.id.seekbarLayout);
      if (seekbarLayout == null) {
        id = R.id.seekbarLayout;
        break missingId;
      }

      ImageView thumbnailImage = (ImageView) ViewBindings.findChildViewById(
          rootView, R.id.thumbnailImage);
      if (thumbnailImage == null) {
        id = R.id.thumbnailImage;
        break missingId;
      }

      TextView timeText = (TextView) ViewBindings.findChildViewById(
          rootView, R.id.timeText);
      if (timeText == null) {
        id = R.id.timeText;
        break missingId;
      }

      // This is the last check. If only videoProgressBar is absent, all eleven earlier lookups
      // succeed and the error names it.
      View videoProgressBar = ViewBindings.findChildViewById(
          rootView, R.id.videoProgressBar);
      if (videoProgressBar == null) {
        id = R.id.videoProgressBar;
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all lookups, so a missing child is
      // reported before a wrong root type.
      return new LayoutMediaVideoPlayerBinding((RelativeLayout) rootView, bufferBar,
          controlsLayout, forwardControl, playPauseRepeatControl, playPauseRepeatImage,
          playerSurface, progressBar, replayControl, seekbarLayout, thumbnailImage, timeText,
          videoProgressBar);
    }
    // The message has the form "Missing required view with ID: pkg:id/timeText" when timeText is
    // the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
