/*
 * Wraps the row_event layout in an object holding the event title, icon, user name, dates and
 * location texts, their two LinearLayout holders and a notInstalledOverlay view. The inflate
 * overloads produce the tree, and bind resolves eight children by id in a fixed order before
 * casting the root to ContainerView. Any absent child stops the sequence at once and raises a
 * NullPointerException carrying that child's resource name. The remaining children are never
 * searched in that case.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding giving direct access to the views inside row_event.xml.
 */
public final class RowEventBinding {
  private final ContainerView rootView;

  public final TextView eventDates;

  public final ImageView eventIcon;

  public final TextView eventLocation;

  public final TextView eventUsername;

  public final LinearLayout llEventDates;

  public final LinearLayout llEventLocation;

  /**
   * This field is typed as a plain View, so any view class with that id is accepted and no cast is
   * done.
   */
  public final View notInstalledOverlay;

  public final TextView title;

  public final View getRoot() {
    return getRootView();
  }

  private RowEventBinding(ContainerView rootView, TextView eventDates, ImageView eventIcon,
                          TextView eventLocation, TextView eventUsername, LinearLayout llEventDates,
                          LinearLayout llEventLocation, View notInstalledOverlay, TextView title) {
    this.rootView = rootView;
    this.eventDates = eventDates;
    this.eventIcon = eventIcon;
    this.eventLocation = eventLocation;
    this.eventUsername = eventUsername;
    this.llEventDates = llEventDates;
    this.llEventLocation = llEventLocation;
    this.notInstalledOverlay = notInstalledOverlay;
    this.title = title;
  }

  public final ContainerView getRootView() {
    return rootView;
  }

  public static RowEventBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowEventBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                        boolean attachToParent) {
    // The tree is inflated unattached and added to parent only on request, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.row_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowEventBinding bind(View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // The lookup order is eventDates, eventIcon, eventLocation, eventUsername, llEventDates,
    // llEventLocation, notInstalledOverlay, title. This order decides which id is reported when
    // several are missing.
    missingId: {
      id = R.id.eventDates;
      TextView eventDates = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventDates == null) {
        break missingId;
      }

      id = R.id.eventIcon;
      ImageView eventIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (eventIcon == null) {
        break missingId;
      }

      id = R.id.eventLocation;
      TextView eventLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventLocation == null) {
        break missingId;
      }

      id = R.id.eventUsername;
      TextView eventUsername = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventUsername == null) {
        break missingId;
      }

      id = R.id.llEventDates;
      LinearLayout llEventDates = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llEventDates == null) {
        break missingId;
      }

      id = R.id.llEventLocation;
      LinearLayout llEventLocation = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llEventLocation == null) {
        break missingId;
      }

      id = R.id.notInstalledOverlay;
      View notInstalledOverlay = ViewBindings.findChildViewById(rootView, id);
      if (notInstalledOverlay == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ContainerView cast comes last, so it is reached only after all eight children were
      // found.
      return new RowEventBinding((ContainerView) rootView, eventDates, eventIcon, eventLocation,
          eventUsername, llEventDates, llEventLocation, notInstalledOverlay, title);
    }
    // If both eventLocation and title are absent, for example, id was last set to
    // R.id.eventLocation, so only eventLocation appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
