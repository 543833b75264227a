/*
 * Binds the row_autocomplete_search layout: a LinearLayout root holding two TextViews found by the
 * ids hint and text. The inflate overloads create the tree and pass it to bind. bind returns a
 * holder with final references to both views, or throws a NullPointerException naming the first id
 * it could not find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

public final class RowAutocompleteSearchBinding {
  private final LinearLayout rootView;

  public final TextView hint;

  public final TextView text;

  /**
   * Returns the LinearLayout root typed as View; it is the same object as getRootLayout.
   */
  public final View getRoot() {
    return getRootLayout();
  }

  private RowAutocompleteSearchBinding(LinearLayout rootView, TextView hint, TextView text) {
    this.rootView = rootView;
    this.hint = hint;
    this.text = text;
  }

  public final LinearLayout getRootLayout() {
    return rootView;
  }

  public static RowAutocompleteSearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowAutocompleteSearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attachment is never left to the inflater; addView below attaches the view and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.row_autocomplete_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * hint is looked up before text, so when both are missing only hint is reported.
   */
  public static RowAutocompleteSearchBinding bind(View rootView) {
    // Each lookup records its id first, so a break reports the view that was missing.
    int id;
    missingId: {
      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, R.id.hint);
      if (hint == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
      if (text == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children were found; any other root type
      // throws ClassCastException here.
      return new RowAutocompleteSearchBinding((LinearLayout) rootView, hint, text);
    }
    // The resource name of the recorded id goes into the message, for example one ending in
    // id/text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
