/*
 * Inflates the dialog_video_call_full layout, or binds an existing copy of it, and keeps its
 * views. inflate passes the new root to bind. bind looks up the leave button, the subtitle and the
 * title and wraps them with the ContainerView root. A binding exists only when all three are
 * found; otherwise bind throws, naming the first ID it could not find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;
import o.ContainerView;

public final class DialogVideoCallFullBinding {
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final Button leave;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private: bind is the only caller, so every field is non-null.
   */
  private DialogVideoCallFullBinding(@NonNull ContainerView rootView, @NonNull Button leave,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.leave = leave;
    this.subtitle = subtitle;
    this.title = title;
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
  public static DialogVideoCallFullBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left unattached and gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoCallFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters at inflate time; addView attaches below, and a
    // null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.dialog_video_call_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoCallFullBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // Trace: if leave is present but subtitle is not, id is R.id.subtitle at the break, and title
    // is never looked up.
    missingId: {
      id = R.id.leave;
      // Throws ClassCastException if the view with this ID is not a Button.
      Button leave = (Button) ViewBindings.findChildViewById(rootView, id);
      if (leave == null) {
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
      return new DialogVideoCallFullBinding((ContainerView) rootView, leave, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message gives the failed ID's full resource name, in package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
