/*
 * Binds the full-screen image layout. inflate builds it, and bind looks up the image preview and
 * then the toolbar below its ContainerView root. If either is absent, bind throws a
 * NullPointerException naming the first missing id. Otherwise the private constructor stores both
 * with the root, so neither field of a returned binding is null.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import o.ImagePreviewView;
import androidx.viewbinding.ViewBindings;

public final class FragmentImageFullscreenBinding implements ViewBinding {
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final ImagePreviewView imagePreview;

  @NonNull
  public final Toolbar toolbar;

  private FragmentImageFullscreenBinding(@NonNull ContainerView rootView,
      @NonNull ImagePreviewView imagePreview, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imagePreview = imagePreview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the new root is returned. addView attaches it when asked,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_image_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageFullscreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imagePreview;
      ImagePreviewView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires rootView to be a ContainerView, the type that getRoot declares.
      return new FragmentImageFullscreenBinding((ContainerView) rootView, imagePreview, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
