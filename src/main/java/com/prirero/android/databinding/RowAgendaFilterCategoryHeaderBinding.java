/*
 * Binds the row_agenda_filter_category_header layout, whose RelativeLayout root is also exposed as
 * the header layout field, with one TextView child named title. inflate creates the tree, and bind
 * casts the root and then requires the title child. A missing title ends in a NullPointerException
 * carrying that id's resource name.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

public final class RowAgendaFilterCategoryHeaderBinding {
  private final RelativeLayout rootView;

  /**
   * Same instance as rootView; it is filled by casting the root, not by a lookup.
   */
  public final RelativeLayout headerLayout;

  public final TextView title;

  public final View getRoot() {
    return getRootLayout();
  }

  private RowAgendaFilterCategoryHeaderBinding(RelativeLayout rootView,
      RelativeLayout headerLayout, TextView title) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.title = title;
  }

  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  public static RowAgendaFilterCategoryHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowAgendaFilterCategoryHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater itself; attaching relies on parent.addView below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_agenda_filter_category_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowAgendaFilterCategoryHeaderBinding bind(View rootView) {
    // The root view itself serves as the header layout.
    RelativeLayout headerLayout = (RelativeLayout) rootView;

    // The cast above runs before the title lookup, so a root that is not a RelativeLayout throws
    // ClassCastException even if title is missing.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      // rootView and headerLayout receive the same RelativeLayout, so getRootLayout and
      // headerLayout always refer to one object.
      return new RowAgendaFilterCategoryHeaderBinding((RelativeLayout) rootView, headerLayout, title);
    }
    // With title as the only required child, any failure here reports id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
