/*
 * Wraps an inflated dark autocomplete row so callers reach its root, icon and text views through
 * typed fields instead of repeated id lookups. Both inflate overloads end in bind, which resolves
 * each required child by id and casts it; callers may also pass an already inflated view straight
 * to bind.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;
import o.ContainerView;

/**
 * A view binding for the dark autocomplete row layout.
 */
public final class AutocompleteRowDarkBinding {
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private AutocompleteRowDarkBinding(@NonNull ContainerView rootView, @NonNull ImageView icon,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  /** Returns the root view with its concrete type. */
  @NonNull
  public ContainerView getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static AutocompleteRowDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutocompleteRowDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent's layout params apply; the view is
    // added next only on request, so a true flag with a null parent fails with
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.autocomplete_row_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutocompleteRowDarkBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the first missing view,
    // with icon checked before text.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new AutocompleteRowDarkBinding((ContainerView) rootView, icon, text);
    }
    // getResourceName turns the numeric id into its resource name, which makes the exception
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
