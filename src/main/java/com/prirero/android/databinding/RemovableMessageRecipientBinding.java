/*
 * Binds the removable_message_recipient layout, exposing the delete ImageButton and the recipient
 * name TextView under a LinearLayout root. Both inflate overloads end in bind, which finds the two
 * children and builds the binding only when both exist; the fields then stay fixed for the
 * binding's lifetime.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

public final class RemovableMessageRecipientBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names are camel case while the layout IDs use underscores (delete_button,
   * recipient_name); bind maps one to the other.
   */
  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final TextView recipientName;

  private RemovableMessageRecipientBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton deleteButton, @NonNull TextView recipientName) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.recipientName = recipientName;
  }

  /**
   * Returns the LinearLayout root as a plain View; the same object as getRootLayout.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static RemovableMessageRecipientBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root whose layout params are not derived from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemovableMessageRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.removable_message_recipient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemovableMessageRecipientBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // delete_button is checked first, so if both children are missing the error names
      // delete_button, not recipient_name.
      id = R.id.delete_button;
      ImageButton deleteButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.recipient_name;
      TextView recipientName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recipientName == null) {
        break missingId;
      }

      return new RemovableMessageRecipientBinding((LinearLayout) rootView, deleteButton,
          recipientName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
