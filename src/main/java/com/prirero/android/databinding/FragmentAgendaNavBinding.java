/*
 * Binds the fragment_agenda_nav layout: a LinearLayout root, also exposed as agendaLL, holding a
 * filter Chip, a FrameLayout, a CalendarView, a progress bar, empty-state text and image, and a
 * ViewPager. The inflate overloads inflate the layout and pass it to bind. bind resolves seven
 * children by id in a fixed order and builds the binding, or throws a NullPointerException naming
 * the first id it cannot find. Fields are final and assigned only in the private constructor,
 * which only bind calls with views it has checked, so a returned binding has every view set.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.roche.mytrialconnect.R;

import o.CalendarView;
import com.google.android.material.chip.Chip;
import androidx.viewbinding.ViewBindings;

public final class FragmentAgendaNavBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root view; bind casts rootView rather than searching for it.
   */
  @NonNull
  public final LinearLayout agendaLL;

  @NonNull
  public final Chip appliedFiltersChip;

  @NonNull
  public final FrameLayout containerWithSpinner;

  @NonNull
  public final CalendarView flCalendar;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView noDataDescription;

  @NonNull
  public final ImageView noDataImage;

  @NonNull
  public final ViewPager sessionsPager;

  private FragmentAgendaNavBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout agendaLL,
      @NonNull Chip appliedFiltersChip, @NonNull FrameLayout containerWithSpinner,
      @NonNull CalendarView flCalendar, @NonNull ProgressBar loadingProgressBar,
      @NonNull TextView noDataDescription, @NonNull ImageView noDataImage,
      @NonNull ViewPager sessionsPager) {
    this.rootView = rootView;
    this.agendaLL = agendaLL;
    this.appliedFiltersChip = appliedFiltersChip;
    this.containerWithSpinner = containerWithSpinner;
    this.flCalendar = flCalendar;
    this.loadingProgressBar = loadingProgressBar;
    this.noDataDescription = noDataDescription;
    this.noDataImage = noDataImage;
    this.sessionsPager = sessionsPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgendaNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgendaNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_agenda_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgendaNavBinding bind(@NonNull View rootView) {
    // This cast sits before the labelled block, so a root that is not a LinearLayout throws
    // ClassCastException before any child lookup. The lookup helper searches only beneath the
    // root, which is why the root is not found by id.
    LinearLayout agendaLL = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.appliedFiltersChip;
      Chip appliedFiltersChip = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (appliedFiltersChip == null) {
        break missingId;
      }

      // The layout id uses snake case, container_with_spinner, while the field is camel case,
      // containerWithSpinner. A missing view is reported by its resource name, not its field name.
      id = R.id.container_with_spinner;
      FrameLayout containerWithSpinner = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerWithSpinner == null) {
        break missingId;
      }

      id = R.id.flCalendar;
      CalendarView flCalendar = (CalendarView) ViewBindings.findChildViewById(rootView, id);
      if (flCalendar == null) {
        break missingId;
      }

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.noDataDescription;
      TextView noDataDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noDataDescription == null) {
        break missingId;
      }

      id = R.id.noDataImage;
      ImageView noDataImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noDataImage == null) {
        break missingId;
      }

      // sessions_pager is checked last, so its absence is reported only when all six earlier views
      // exist.
      id = R.id.sessions_pager;
      ViewPager sessionsPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (sessionsPager == null) {
        break missingId;
      }

      return new FragmentAgendaNavBinding((LinearLayout) rootView, agendaLL, appliedFiltersChip,
          containerWithSpinner, flCalendar, loadingProgressBar, noDataDescription, noDataImage,
          sessionsPager);
    }
    // getResourceName gives the package:id/entry form, so a missing pager yields a message ending
    // in id/sessions_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
