/*
 * Binds the fragment_agenda_list layout: a ContainerView root that also serves as
 * containerWithPlaceholder, with an empty-state description and image, a progress bar and a
 * RecyclerView. Both inflate overloads inflate the layout and call bind. bind builds the binding
 * from the root and four looked-up children, or throws naming the first missing id. The binding
 * itself sets no visibility, so switching between the loading, list and empty-state views is up to
 * its users.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import androidx.viewbinding.ViewBindings;

public final class FragmentAgendaListBinding {
  @NonNull
  private final ContainerView rootView;

  /**
   * Same view as the root; bind obtains it by casting rootView, not by id lookup.
   */
  @NonNull
  public final ContainerView containerWithPlaceholder;

  @NonNull
  public final TextView noDataDescription;

  @NonNull
  public final ImageView noDataImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentAgendaListBinding(@NonNull ContainerView rootView,
      @NonNull ContainerView containerWithPlaceholder, @NonNull TextView noDataDescription,
      @NonNull ImageView noDataImage, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.containerWithPlaceholder = containerWithPlaceholder;
    this.noDataDescription = noDataDescription;
    this.noDataImage = noDataImage;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgendaListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgendaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_agenda_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgendaListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root by cast, because the child lookup searches only beneath rootView. A
      // root that is not a ContainerView throws ClassCastException here, before any id is checked.
      ContainerView containerWithPlaceholder = (ContainerView) rootView;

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

      // If noDataDescription and noDataImage resolved but this lookup fails, id is
      // R.id.progressBar and the exception names that entry.
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentAgendaListBinding((ContainerView) rootView, containerWithPlaceholder,
          noDataDescription, noDataImage, progressBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
