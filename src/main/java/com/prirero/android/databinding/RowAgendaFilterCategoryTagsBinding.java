/*
 * Binds the row_agenda_filter_category_tags layout: a LinearLayout root holding a FlexboxLayout
 * named options and a TextView named showMoreTextView. The inflate overloads create the tree, and
 * bind resolves both children in order. On success it returns a holder with final references to
 * them; on the first absent child it throws a NullPointerException naming its id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

public final class RowAgendaFilterCategoryTagsBinding {
  private final LinearLayout rootView;

  /**
   * A FlexboxLayout from the flexbox library, unlike the same id bound as a LinearLayout in the
   * category list row; the id is shared, but the type is checked per layout.
   */
  public final FlexboxLayout options;

  public final TextView showMoreTextView;

  public final View getRoot() {
    return getRootLayout();
  }

  private RowAgendaFilterCategoryTagsBinding(LinearLayout rootView, FlexboxLayout options,
      TextView showMoreTextView) {
    this.rootView = rootView;
    this.options = options;
    this.showMoreTextView = showMoreTextView;
  }

  public final LinearLayout getRootLayout() {
    return rootView;
  }

  public static RowAgendaFilterCategoryTagsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowAgendaFilterCategoryTagsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; addView below does it, so attachToParent true
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.row_agenda_filter_category_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * options is checked before showMoreTextView, so when both are absent the message names options.
   */
  public static RowAgendaFilterCategoryTagsBinding bind(View rootView) {
    // Each lookup records its id first, so a break reports the view that was missing.
    int id;
    missingId: {
      id = R.id.options;
      FlexboxLayout options = ViewBindings.findChildViewById(rootView, R.id.options);
      if (options == null) {
        break missingId;
      }

      id = R.id.showMoreTextView;
      TextView showMoreTextView = ViewBindings.findChildViewById(rootView, R.id.showMoreTextView);
      if (showMoreTextView == null) {
        break missingId;
      }

      // The root cast comes last; a root that is not a LinearLayout throws ClassCastException only
      // once both children were found.
      return new RowAgendaFilterCategoryTagsBinding((LinearLayout) rootView, options, showMoreTextView);
    }
    // The message is built from the resource entry name of whichever id was recorded last, for
    // example ending in id/showMoreTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
