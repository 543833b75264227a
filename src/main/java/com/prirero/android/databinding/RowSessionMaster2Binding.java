/*
 * Binds the row_session_master_2 layout. inflate builds the tree, and bind finds the expander
 * image, the number, start and title texts, and two views typed only as View, the separator and
 * the side bar. It wraps them with the RelativeLayout root. A missing child ends bind with an
 * exception naming the first absent ID.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

public final class RowSessionMaster2Binding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView expander;

  @NonNull
  public final TextView number;

  /**
   * Typed as plain View, so any view class with this ID is accepted.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final View sideBar;

  @NonNull
  public final TextView start;

  @NonNull
  public final TextView title;

  private RowSessionMaster2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView expander,
      @NonNull TextView number, @NonNull View separator, @NonNull View sideBar,
      @NonNull TextView start, @NonNull TextView title) {
    this.rootView = rootView;
    this.expander = expander;
    this.number = number;
    this.separator = separator;
    this.sideBar = sideBar;
    this.start = start;
    this.title = title;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSessionMaster2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSessionMaster2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, never by the inflater, and it requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.row_session_master_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSessionMaster2Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // Lookups run expander, number, separator, side_bar, start, title. For example, if number and
    // start are both missing, the message names number because it is checked first.
    missingId: {
      id = R.id.expander;
      ImageView expander = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (expander == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.separator;
      // No cast is applied, so this lookup can fail only by the view being absent, never by its
      // class.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.side_bar;
      View sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.start;
      TextView start = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All six children exist by this point; the root must be a RelativeLayout or this cast
      // throws ClassCastException.
      return new RowSessionMaster2Binding((RelativeLayout) rootView, expander, number, separator,
          sideBar, start, title);
    }
    // Reached only via a break, with id set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
