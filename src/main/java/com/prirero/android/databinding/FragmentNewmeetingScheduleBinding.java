/*
 * Binds the schedule layout, whose root is a LinearLayout, to its single ViewPager child: inflate
 * builds the view tree and bind finds the pager by id, throwing a NullPointerException that names
 * the id if the pager is absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentNewmeetingScheduleBinding {
  private final LinearLayout rootView;

  public final ViewPager pager;

  /**
   * Only bind calls this, after pager has been checked for null.
   */
  private FragmentNewmeetingScheduleBinding(LinearLayout rootView,
      ViewPager pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  public final View getRoot() {
    return getTypedRoot();
  }

  public final LinearLayout getTypedRoot() {
    return rootView;
  }

  public static FragmentNewmeetingScheduleBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentNewmeetingScheduleBinding inflate(
      LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with false so the inflater uses parent only for layout parameters; when the flag is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_newmeeting_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentNewmeetingScheduleBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentNewmeetingScheduleBinding((LinearLayout) rootView, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
