/*
 * Binds the fragment_sessions_list layout: a FrameLayout root holding an ExpandableListView, a
 * progress bar and an included placeholder layout that gets a NoDataPlaceholderBinding of its own.
 * bind resolves the list and the progress bar, then finds the placeholder's root view and binds
 * it, so callers reach placeholder views through the nested binding. The private constructor is
 * only reached once every lookup has succeeded.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.roche.mytrialconnect.R;

public final class FragmentSessionsListBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerWithPlaceholder;

  @NonNull
  public final ExpandableListView list;

  @NonNull
  public final ProgressBar loadingProgressBar;

  /**
   * A nested binding rather than a view; its root is the view found under
   * no_data_placeholder_layout.
   */
  @NonNull
  public final NoDataPlaceholderBinding noDataPlaceholderLayout;

  private FragmentSessionsListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerWithPlaceholder, @NonNull ExpandableListView list,
      @NonNull ProgressBar loadingProgressBar,
      @NonNull NoDataPlaceholderBinding noDataPlaceholderLayout) {
    this.rootView = rootView;
    this.containerWithPlaceholder = containerWithPlaceholder;
    this.list = list;
    this.loadingProgressBar = loadingProgressBar;
    this.noDataPlaceholderLayout = noDataPlaceholderLayout;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSessionsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSessionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sessions_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSessionsListBinding bind(@NonNull View rootView) {
    // The root itself is this container, cast before the search, so a non-FrameLayout root throws
    // ClassCastException before any lookup.
    FrameLayout containerWithPlaceholder = (FrameLayout) rootView;

    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.list;
      ExpandableListView list = ViewBindings.findChildViewById(rootView, R.id.list);
      if (list == null) {
        break missingId;
      }

      // The same loading_progressBar id is used in other bindings; the lookup is scoped to this
      // root, so views with that id elsewhere do not clash.
      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, R.id.loading_progressBar);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.no_data_placeholder_layout;
      // Fetched as a plain View because only its presence is checked here; typed access comes from
      // the nested bind on the next step.
      View noDataPlaceholderLayout = ViewBindings.findChildViewById(rootView, R.id.no_data_placeholder_layout);
      if (noDataPlaceholderLayout == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always receives a non-null view;
      // anything it throws propagates out of this bind unchanged.
      NoDataPlaceholderBinding binding_noDataPlaceholderLayout = NoDataPlaceholderBinding.bind(noDataPlaceholderLayout);

      return new FragmentSessionsListBinding((FrameLayout) rootView, containerWithPlaceholder, list,
          loadingProgressBar, binding_noDataPlaceholderLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
