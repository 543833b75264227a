/*
 * Wraps the row_video_call_single layout so callers get its root and four child views as typed
 * fields instead of looking them up again. Both inflate overloads build the view tree and pass it
 * to bind, which resolves each child by id and hands all of them to the private constructor. bind
 * can also be called directly on a view tree that is already inflated. Once built, the binding
 * keeps fixed references and does no further lookups.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import o.ContainerLayout;
import o.ContainerView;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding that represents the contents of 'R.layout.row_video_call_single' layout
 * resource.
 */
public final class RowVideoCallSingleBinding {
  /**
   * Typed as ContainerView because bind casts the layout root to it, so the layout's top element
   * must be that type or bind throws ClassCastException.
   */
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final FrameLayout active;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView shortName;

  @NonNull
  public final ContainerLayout videoContainer;

  private RowVideoCallSingleBinding(@NonNull ContainerView rootView,
      @NonNull FrameLayout active, @NonNull TextView name, @NonNull TextView shortName,
      @NonNull ContainerLayout videoContainer) {
    this.rootView = rootView;
    this.active = active;
    this.name = name;
    this.shortName = shortName;
    this.videoContainer = videoContainer;
  }

  @NonNull
  public ContainerView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no parent to build layout params for the root,
   * and nothing is attached.
   */
  @NonNull
  public static RowVideoCallSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so the returned View is the layout root
   * rather than the parent, and bind gets the view it expects. Attaching is done by hand
   * afterwards. Passing a parent still lets the inflater build the root's layout params from it.
   * When attachToParent is true, parent must be non-null or addView fails.
   */
  @NonNull
  public static RowVideoCallSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_video_call_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVideoCallSingleBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the first required view that is missing.
    int id;
    // Lookups run in a fixed order (active, name, short_name, video_container), so when several
    // are absent the error names the earliest.
    missingId: {
      id = R.id.active;
      FrameLayout active = ViewBindings.findChildViewById(rootView, id);
      if (active == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.short_name;
      TextView shortName = ViewBindings.findChildViewById(rootView, id);
      if (shortName == null) {
        break missingId;
      }

      id = R.id.video_container;
      ContainerLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null, so every public field is set.
      return new RowVideoCallSingleBinding((ContainerView) rootView, active, name, shortName,
          videoContainer);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view readably instead of as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
