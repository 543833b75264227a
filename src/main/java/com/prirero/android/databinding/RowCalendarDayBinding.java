/*
 * Wraps the row_calendar_day layout in an object that holds typed references to its day text,
 * weekday text and selection view. Either inflate overload builds the view tree and passes it to
 * bind. bind looks up each child by id in a fixed order, stops at the first one that is absent,
 * and throws with that id's resource name. The root RelativeLayout also serves as the day
 * container, so two fields refer to the same view.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding giving direct access to the views inside row_calendar_day.xml.
 */
public final class RowCalendarDayBinding {
  private final RelativeLayout rootView;

  public final TextView day;

  /**
   * This is always the same object as rootView, because bind takes it from the root instead of
   * looking up a child.
   */
  public final RelativeLayout dayLayoutContainer;

  public final TextView dayOfWeek;

  public final View selection;

  public final View getRoot() {
    return getRootView();
  }

  private RowCalendarDayBinding(RelativeLayout rootView, TextView day,
                                RelativeLayout dayLayoutContainer, TextView dayOfWeek, View selection) {
    this.rootView = rootView;
    this.day = day;
    this.dayLayoutContainer = dayLayoutContainer;
    this.dayOfWeek = dayOfWeek;
    this.selection = selection;
  }

  public final RelativeLayout getRootView() {
    return rootView;
  }

  public static RowCalendarDayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowCalendarDayBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
    // Passing parent while attachToRoot is false still lets the parent supply layout params.
    // Attaching is done by hand below, so when attachToParent is true the parent must be non-null
    // or addView fails.
    View root = inflater.inflate(R.layout.row_calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowCalendarDayBinding bind(View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.day;
      TextView day = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      // The root is cast, not searched for, because findChildViewById only looks below the root. A
      // root that is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout dayLayoutContainer = (RelativeLayout) rootView;
      id = R.id.dayOfWeek;
      TextView dayOfWeek = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek == null) {
        break missingId;
      }

      id = R.id.selection;
      View selection = ViewBindings.findChildViewById(rootView, id);
      if (selection == null) {
        break missingId;
      }

      return new RowCalendarDayBinding((RelativeLayout) rootView, day, dayLayoutContainer, dayOfWeek,
          selection);
    }
    // id still holds the lookup that failed. If only dayOfWeek is absent, for example, the message
    // names dayOfWeek and selection is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
