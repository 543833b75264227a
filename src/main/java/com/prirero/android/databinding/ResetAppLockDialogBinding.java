/*
 * Binds the reset_app_lock_dialog layout, holding a message TextView and cancel and ok Buttons
 * under a ContainerView root. Creation goes through bind, either directly or after inflate, and
 * bind only constructs the binding once all three children are found, so each public field is
 * non-null.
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

import o.ContainerView;
import androidx.viewbinding.ViewBindings;

public final class ResetAppLockDialogBinding {
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final TextView appLockMessage;

  /**
   * cancel and ok are typed Button, so bind casts them accordingly; a differently typed view with
   * either ID throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final Button cancel;

  @NonNull
  public final Button ok;

  private ResetAppLockDialogBinding(@NonNull ContainerView rootView,
      @NonNull TextView appLockMessage, @NonNull Button cancel, @NonNull Button ok) {
    this.rootView = rootView;
    this.appLockMessage = appLockMessage;
    this.cancel = cancel;
    this.ok = ok;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ContainerView getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ResetAppLockDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetAppLockDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself; the manual addView below
    // then attaches it only when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.reset_app_lock_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetAppLockDialogBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Checked in the order app_lock_message, cancel, ok; if cancel and ok are both absent, the
    // exception names cancel.
    missingId: {
      id = R.id.app_lock_message;
      TextView appLockMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appLockMessage == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      return new ResetAppLockDialogBinding((ContainerView) rootView, appLockMessage, cancel, ok);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
