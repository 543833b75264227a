/*
 * Binds the row_agenda_filter_category_list layout: a LinearLayout root with one LinearLayout
 * child found by the id options. inflate builds the tree and hands it to bind, and bind returns a
 * holder only when that child exists. If the child is absent, bind throws a NullPointerException
 * that names the id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

public final class RowAgendaFilterCategoryListBinding {
  private final LinearLayout rootView;

  public final LinearLayout options;

  public final View getRoot() {
    return getRootLayout();
  }

  /**
   * Private, so the only way to get an instance is through bind, after the options lookup
   * succeeded.
   */
  private RowAgendaFilterCategoryListBinding(LinearLayout rootView, LinearLayout options) {
    this.rootView = rootView;
    this.options = options;
  }

  public final LinearLayout getRootLayout() {
    return rootView;
  }

  public static RowAgendaFilterCategoryListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowAgendaFilterCategoryListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; when attachToParent is true, addView on parent does
    // that and needs parent to be non-null.
    View root = inflater.inflate(R.layout.row_agenda_filter_category_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * options is the single required child, so it is also the only id the error can ever name.
   */
  public static RowAgendaFilterCategoryListBinding bind(View rootView) {
    // Each lookup records its id first, so a break reports the view that was missing.
    int id;
    missingId: {
      id = R.id.options;
      LinearLayout options = ViewBindings.findChildViewById(rootView, R.id.options);
      if (options == null) {
        break missingId;
      }

      // The LinearLayout cast is applied only after options was found, so a wrongly typed root
      // throws ClassCastException here.
      return new RowAgendaFilterCategoryListBinding((LinearLayout) rootView, options);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
