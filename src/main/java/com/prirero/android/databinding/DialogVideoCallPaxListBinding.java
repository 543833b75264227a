/*
 * Inflates the dialog_video_call_pax_list layout, or binds an existing copy of it, and keeps its
 * views. inflate hands the new root to bind. bind looks up the close button, the RecyclerView list
 * and the title, and wraps them with the ContainerView root. A binding is returned only when all
 * three are found; otherwise bind throws, naming the first missing ID.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;
import o.ContainerView;

public final class DialogVideoCallPaxListBinding {
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final FloatingActionButton close;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView title;

  /**
   * Private: bind is the only caller, after all three lookups have succeeded.
   */
  private DialogVideoCallPaxListBinding(@NonNull ContainerView rootView,
      @NonNull FloatingActionButton close, @NonNull RecyclerView list, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.list = list;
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
  public static DialogVideoCallPaxListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching; the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoCallPaxListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; addView below does, and it throws if attachToParent is
    // true while parent is null.
    View root = inflater.inflate(R.layout.dialog_video_call_pax_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoCallPaxListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // Trace: the lookups run close, list, title. A layout without list breaks with id equal to
    // R.id.list, and title is not looked up.
    missingId: {
      id = R.id.close;
      FloatingActionButton close = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.list;
      // Throws ClassCastException if the view with this ID is not a RecyclerView.
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ContainerView.
      return new DialogVideoCallPaxListBinding((ContainerView) rootView, close, list, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the failed ID's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
