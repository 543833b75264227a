/*
 * Binds the row_agenda_regular layout: a ContainerView root, also exposed as rowAgendaContainer.
 * The root holds three TextViews, two FlexboxLayouts and an ImageView. The inflate overloads build
 * the tree, and bind looks up the children in a fixed order with a root cast in the middle. bind
 * returns a holder of final references when every lookup succeeds, and otherwise throws a
 * NullPointerException naming the first id it could not find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.roche.mytrialconnect.R;

import o.ContainerView;
import androidx.viewbinding.ViewBindings;

public final class RowAgendaRegularBinding {
  private final ContainerView rootView;

  public final TextView endTime;

  public final FlexboxLayout imagesLayout;

  public final ImageView registeredCheck;

  /**
   * The same object as rootView; it comes from casting the root rather than from an id lookup.
   */
  public final ContainerView rowAgendaContainer;

  public final TextView startTime;

  public final TextView subtitle;

  public final FlexboxLayout tagsLayout;

  public final TextView title;

  /**
   * getRoot and getRootLayout return the same ContainerView, the former typed as View.
   */
  public final View getRoot() {
    return getRootLayout();
  }

  private RowAgendaRegularBinding(ContainerView rootView, TextView endTime,
      FlexboxLayout imagesLayout, ImageView registeredCheck, ContainerView rowAgendaContainer,
      TextView startTime, TextView subtitle, FlexboxLayout tagsLayout, TextView title) {
    this.rootView = rootView;
    this.endTime = endTime;
    this.imagesLayout = imagesLayout;
    this.registeredCheck = registeredCheck;
    this.rowAgendaContainer = rowAgendaContainer;
    this.startTime = startTime;
    this.subtitle = subtitle;
    this.tagsLayout = tagsLayout;
    this.title = title;
  }

  public final ContainerView getRootLayout() {
    return rootView;
  }

  public static RowAgendaRegularBinding inflate(LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, returning a detached row.
    return inflate(inflater, null, false);
  }

  public static RowAgendaRegularBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attachment never happens inside the inflater; addView below handles it and needs parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.row_agenda_regular, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order is endTime, imagesLayout, registeredCheck, the root cast, then startTime, subtitle,
   * tagsLayout and title. When imagesLayout and title are both missing, only imagesLayout is
   * reported.
   */
  public static RowAgendaRegularBinding bind(View rootView) {
    // Each lookup records its id first, so a break reports the view that was missing.
    int id;
    missingId: {
      id = R.id.endTime;
      TextView endTime = ViewBindings.findChildViewById(rootView, R.id.endTime);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.imagesLayout;
      FlexboxLayout imagesLayout = ViewBindings.findChildViewById(rootView, R.id.imagesLayout);
      if (imagesLayout == null) {
        break missingId;
      }

      id = R.id.registeredCheck;
      ImageView registeredCheck = ViewBindings.findChildViewById(rootView, R.id.registeredCheck);
      if (registeredCheck == null) {
        break missingId;
      }

      // Cast from the root with no id check, placed after registeredCheck; a root that is not a
      // ContainerView throws ClassCastException here, before startTime and the later children are
      // checked.
      ContainerView rowAgendaContainer = (ContainerView) rootView;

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

      id = R.id.tagsLayout;
      FlexboxLayout tagsLayout = ViewBindings.findChildViewById(rootView, R.id.tagsLayout);
      if (tagsLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      // The same ContainerView is passed for both rootView and rowAgendaContainer.
      return new RowAgendaRegularBinding((ContainerView) rootView, endTime, imagesLayout,
          registeredCheck, rowAgendaContainer, startTime, subtitle, tagsLayout, title);
    }
    // Reached only by a break, with id naming the child whose lookup returned null, for example a
    // message ending in id/tagsLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
