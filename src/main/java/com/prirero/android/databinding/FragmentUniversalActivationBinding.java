/*
 * Binds the fragment_universal_activation layout: a ScrollView root with five required children,
 * one of which is a Material TextInputLayout. inflate creates the tree and passes its root to
 * bind. bind finds each child by id, reports the first one that is missing by its resource name,
 * and otherwise builds the binding, so that every public field is non-null.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.roche.mytrialconnect.R;

public final class FragmentUniversalActivationBinding implements ViewBinding {
  /**
   * Root returned by getRoot; its type comes from the cast in bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView brandingDescriptionTextView;

  @NonNull
  public final TextInputLayout brandingTextInput;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentUniversalActivationBinding(@NonNull ScrollView rootView,
      @NonNull TextView brandingDescriptionTextView,
      @NonNull TextInputLayout brandingTextInput, @NonNull Button button, @NonNull ImageView image,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.brandingDescriptionTextView = brandingDescriptionTextView;
    this.brandingTextInput = brandingTextInput;
    this.button = button;
    this.image = image;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUniversalActivationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUniversalActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // layout resource id
    View root = inflater.inflate(R.layout.fragment_universal_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, provided that its root is a ScrollView and that it
   * contains all five ids.
   */
  @NonNull
  public static FragmentUniversalActivationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.brandingDescriptionTextView;
      TextView brandingDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (brandingDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.brandingTextInput;
      // Looked up like the plain widgets; a view with this id that is not a TextInputLayout throws
      // ClassCastException instead of the missing-id error.
      TextInputLayout brandingTextInput = ViewBindings.findChildViewById(rootView, id);
      if (brandingTextInput == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when none of the five checks broke out of the block.
      return new FragmentUniversalActivationBinding((ScrollView) rootView,
          brandingDescriptionTextView, brandingTextInput, button, image, progressBar);
    }
    // For example, if brandingDescriptionTextView and brandingTextInput are present but button is
    // absent, id equals R.id.button here, and the exception message ends with that resource's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
