/*
 * Inflates the dialog_video_call_hang_up layout, or binds an existing copy of it, and exposes its
 * views. inflate hands the new root to bind. bind looks up the hang-up and stay buttons, then the
 * subtitle and the title, and keeps them with the ContainerView root. All four must exist, or bind
 * throws, naming the first one it could not find.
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

public final class DialogVideoCallHangUpBinding {
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final Button hangUp;

  @NonNull
  public final Button stay;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private: only bind constructs instances, after every child has been checked for null.
   */
  private DialogVideoCallHangUpBinding(@NonNull ContainerView rootView, @NonNull Button hangUp,
      @NonNull Button stay, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.hangUp = hangUp;
    this.stay = stay;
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
  public static DialogVideoCallHangUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and does not attach; the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoCallHangUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by the inflater, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_video_call_hang_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoCallHangUpBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // The lookup order is hang_up, stay, subtitle, title. If stay and title are both absent, the
    // message names stay, because the block exits at the first null.
    missingId: {
      id = R.id.hang_up;
      // Throws ClassCastException if the view with this ID is not a Button.
      Button hangUp = (Button) ViewBindings.findChildViewById(rootView, id);
      if (hangUp == null) {
        break missingId;
      }

      id = R.id.stay;
      Button stay = (Button) ViewBindings.findChildViewById(rootView, id);
      if (stay == null) {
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
      return new DialogVideoCallHangUpBinding((ContainerView) rootView, hangUp, stay, subtitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built from the resource name of whichever ID was last assigned to id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
