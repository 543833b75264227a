/*
 * Inflates the button layout, or binds an already inflated copy of it, and holds its views. Both
 * inflate overloads build the view tree and pass its root to bind. bind finds the divider, icon
 * and text children and stores them with the root in final fields. The constructor is private, so
 * every instance comes from bind and none of its fields is null.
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

public final class ButtonBinding {
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  /**
   * Private: bind is the only caller, and it passes only views it has already checked for null.
   */
  private ButtonBinding(@NonNull ContainerView rootView, @NonNull View divider,
      @NonNull ImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon = icon;
    this.text = text;
  }

  /**
   * Returns the same object as getRootView, typed as a plain View for callers that do not need the
   * root's own type.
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
  public static ButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root gets its layout parameters, with attaching turned off.
    // Attaching is done by hand below, so passing attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // id is set before each lookup, so after a break it still holds the ID that failed. For
    // example, a missing icon leaves R.id.icon for the error message.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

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

      // The root cast throws ClassCastException if the layout's root is not a ContainerView, just
      // as the child casts above do for a child of the wrong type.
      return new ButtonBinding((ContainerView) rootView, divider, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
