/*
 * Binds the views of the row_account_event layout to typed fields: a ContainerView root, three
 * TextViews and an ImageView. Both inflate overloads end in bind, which looks up each child by id
 * and builds a holder whose public fields are fixed at construction. A holder only exists once
 * every lookup has succeeded, because the constructor is private and bind calls it only then.
 * Otherwise bind throws a NullPointerException that names the id it could not find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import androidx.viewbinding.ViewBindings;

public final class RowAccountEventBinding {
  private final ContainerView rootView;

  public final TextView eventName;

  public final TextView info;

  public final TextView info2;

  public final ImageView trash;

  /**
   * Returns the same object as getRootLayout, typed as a plain View.
   */
  public final View getRoot() {
    return getRootLayout();
  }

  private RowAccountEventBinding(ContainerView rootView, TextView eventName, TextView info,
      TextView info2, ImageView trash) {
    this.rootView = rootView;
    this.eventName = eventName;
    this.info = info;
    this.info2 = info2;
    this.trash = trash;
  }

  public final ContainerView getRootLayout() {
    return rootView;
  }

  public static RowAccountEventBinding inflate(LayoutInflater inflater) {
    // The inflater gets no parent, so the layout's root is created detached and nothing is added
    // anywhere.
    return inflate(inflater, null, false);
  }

  public static RowAccountEventBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach; the view is added by hand below, so passing
    // attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.row_account_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The checks run in a fixed order: event_name, info, info2, then trash. When several children
   * are absent, only the first of them is reported.
   */
  public static RowAccountEventBinding bind(View rootView) {
    // Each lookup records its id first, so a break reports the view that was missing.
    int id;
    missingId: {
      id = R.id.event_name;
      TextView eventName = ViewBindings.findChildViewById(rootView, R.id.event_name);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, R.id.info);
      if (info == null) {
        break missingId;
      }

      id = R.id.info2;
      TextView info2 = ViewBindings.findChildViewById(rootView, R.id.info2);
      if (info2 == null) {
        break missingId;
      }

      id = R.id.trash;
      ImageView trash = ViewBindings.findChildViewById(rootView, R.id.trash);
      if (trash == null) {
        break missingId;
      }

      // The root is cast only after every lookup has passed, so a root that is not a ContainerView
      // throws ClassCastException here rather than the missing-view error.
      return new RowAccountEventBinding((ContainerView) rootView, eventName, info, info2, trash);
    }
    // getResourceName turns the int id into its package:type/entry form, so a missing trash view
    // gives a message ending in id/trash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
