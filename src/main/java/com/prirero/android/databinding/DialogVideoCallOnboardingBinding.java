/*
 * Inflates the dialog_video_call_onboarding layout, or binds an existing copy of it, and holds its
 * seven child views with the ContainerView root. inflate hands the new root to bind. bind looks up
 * the camera preview, the close button, the two join buttons, the no-video placeholder image, the
 * subtitle and the title in that order. Every one of them is required, so the layout must contain
 * both the preview and the placeholder, or bind throws and names the first one missing.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;
import o.ContainerView;

public final class DialogVideoCallOnboardingBinding {
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final FloatingActionButton close;

  @NonNull
  public final Button joinWithVideo;

  @NonNull
  public final Button joinWithoutVideo;

  @NonNull
  public final ImageView noVideoPlaceholder;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private, with one parameter per view plus the root; bind is its only caller and passes no
   * nulls.
   */
  private DialogVideoCallOnboardingBinding(@NonNull ContainerView rootView,
      @NonNull PreviewView cameraPreview, @NonNull FloatingActionButton close,
      @NonNull Button joinWithVideo, @NonNull Button joinWithoutVideo,
      @NonNull ImageView noVideoPlaceholder, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.close = close;
    this.joinWithVideo = joinWithVideo;
    this.joinWithoutVideo = joinWithoutVideo;
    this.noVideoPlaceholder = noVideoPlaceholder;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * The same object as getRootView, typed as View.
   */
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public ContainerView getRootView() {
    return rootView;
  }

  @NonNull
  public static DialogVideoCallOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoCallOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only; addView below attaches, and a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.dialog_video_call_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoCallOnboardingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // Trace: if only no_video_placeholder is absent, the first four lookups succeed, id is
    // R.id.no_video_placeholder at the break, and subtitle and title are never looked up.
    missingId: {
      id = R.id.camera_preview;
      PreviewView cameraPreview = (PreviewView) ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.close;
      // Throws ClassCastException, not the missing-view error, if a view with this ID is not a
      // FloatingActionButton.
      FloatingActionButton close = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.join_with_video;
      Button joinWithVideo = (Button) ViewBindings.findChildViewById(rootView, id);
      if (joinWithVideo == null) {
        break missingId;
      }

      id = R.id.join_without_video;
      // Throws ClassCastException if the view with this ID is not a Button.
      Button joinWithoutVideo = (Button) ViewBindings.findChildViewById(rootView, id);
      if (joinWithoutVideo == null) {
        break missingId;
      }

      id = R.id.no_video_placeholder;
      ImageView noVideoPlaceholder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noVideoPlaceholder == null) {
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

      // The root cast throws ClassCastException if the layout's root is not a ContainerView.
      return new DialogVideoCallOnboardingBinding((ContainerView) rootView, cameraPreview, close,
          joinWithVideo, joinWithoutVideo, noVideoPlaceholder, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message ends with the failed ID's resource name, in package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
