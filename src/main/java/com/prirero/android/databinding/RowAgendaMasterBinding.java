/*
 * Binds the row_agenda_master layout: a RelativeLayout root holding three TextViews, an ImageView,
 * a LinearLayout and a ProgressBar, with the root also exposed as rowAgendaContainer. The inflate
 * overloads create the tree and pass it to bind. bind checks the children in a fixed order and
 * casts the root partway through. It returns a holder only when all seven are present, and
 * otherwise throws a NullPointerException naming the first absent id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

public final class RowAgendaMasterBinding {
  private final RelativeLayout rootView;

  public final TextView endTime;

  public final ImageView expandCollapse;

  public final LinearLayout list;

  public final ProgressBar progressBar;

  /**
   * Same instance as rootView; bind fills it by casting the root, so it never takes part in the
   * missing-id check.
   */
  public final RelativeLayout rowAgendaContainer;

  public final TextView startTime;

  public final TextView subtitle;

  public final TextView title;

  public final View getRoot() {
    return getRootLayout();
  }

  private RowAgendaMasterBinding(RelativeLayout rootView, TextView endTime, ImageView expandCollapse,
      LinearLayout list, ProgressBar progressBar, RelativeLayout rowAgendaContainer,
      TextView startTime, TextView subtitle, TextView title) {
    this.rootView = rootView;
    this.endTime = endTime;
    this.expandCollapse = expandCollapse;
    this.list = list;
    this.progressBar = progressBar;
    this.rowAgendaContainer = rowAgendaContainer;
    this.startTime = startTime;
    this.subtitle = subtitle;
    this.title = title;
  }

  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  public static RowAgendaMasterBinding inflate(LayoutInflater inflater) {
    // No parent is supplied, so the row is inflated standalone and left unattached.
    return inflate(inflater, null, false);
  }

  public static RowAgendaMasterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is passed false regardless of attachToParent; attaching goes through
    // parent.addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_agenda_master, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order is endTime, expandCollapse, list, progressBar, the root cast, then startTime,
   * subtitle and title. A failure is therefore reported for the earliest absent id in that
   * sequence.
   */
  public static RowAgendaMasterBinding bind(View rootView) {
    // Each lookup records its id first, so a break reports the view that was missing.
    int id;
    missingId: {
      id = R.id.endTime;
      TextView endTime = ViewBindings.findChildViewById(rootView, R.id.endTime);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.expandCollapse;
      ImageView expandCollapse = ViewBindings.findChildViewById(rootView, R.id.expandCollapse);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.list;
      LinearLayout list = ViewBindings.findChildViewById(rootView, R.id.list);
      if (list == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      // This cast runs after progressBar is found but before startTime is looked up, so a root
      // that is not a RelativeLayout throws ClassCastException even if startTime, subtitle or
      // title are absent.
      RelativeLayout rowAgendaContainer = (RelativeLayout) rootView;

      id = R.id.startTime;
      TextView startTime = ViewBindings.findChildViewById(rootView, R.id.startTime);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      // rootView and rowAgendaContainer are passed the same RelativeLayout, so getRootLayout and
      // rowAgendaContainer refer to one object.
      return new RowAgendaMasterBinding((RelativeLayout) rootView, endTime, expandCollapse, list,
          progressBar, rowAgendaContainer, startTime, subtitle, title);
    }
    // id still holds the value set just before the failing lookup, so a missing subtitle gives a
    // message ending in id/subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
