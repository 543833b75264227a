/*
 * Binds the row_video_call_active_speaker layout to typed fields: nine required children under a
 * ContainerView root, among them labels, name and short-name text views, frame containers and a
 * WrapTopContainerView. inflate creates the layout and passes its root to bind. bind resolves the
 * children one by one in a fixed order and builds the binding only if all nine are present. The
 * first missing child ends the lookups and is reported by its resource name, and every field is
 * final once constructed.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import androidx.viewbinding.ViewBindings;
import shared.WrapTopContainerView;

public final class RowVideoCallActiveSpeakerBinding {
  private final ContainerView rootView;

  public final TextView embeddedLabel;

  public final FrameLayout mainContainer;

  public final TextView mainName;

  public final TextView mainShortName;

  public final FrameLayout topActive;

  public final FrameLayout topContainer;

  public final TextView topName;

  public final TextView topShortName;

  public final WrapTopContainerView wrapTopContainer;

  private RowVideoCallActiveSpeakerBinding(ContainerView rootView,
      TextView embeddedLabel, FrameLayout mainContainer,
      TextView mainName, TextView mainShortName,
      FrameLayout topActive, FrameLayout topContainer,
      TextView topName, TextView topShortName,
      WrapTopContainerView wrapTopContainer) {
    this.rootView = rootView;
    this.embeddedLabel = embeddedLabel;
    this.mainContainer = mainContainer;
    this.mainName = mainName;
    this.mainShortName = mainShortName;
    this.topActive = topActive;
    this.topContainer = topContainer;
    this.topName = topName;
    this.topShortName = topShortName;
    this.wrapTopContainer = wrapTopContainer;
  }

  public ContainerView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached and without container layout parameters.
   */
  public static RowVideoCallActiveSpeakerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowVideoCallActiveSpeakerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.row_video_call_active_speaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowVideoCallActiveSpeakerBinding bind(View rootView) {
    // A missing required view breaks out with its id, which is then reported.
    int id;
    // Lookups run from embedded_label to wrap_top_container, and id is set before each, so a break
    // leaves it on the first view not found. With embedded_label, the three main views and
    // top_active found but top_container missing, the message names top_container and the later
    // views are never looked up.
    missingId: {
      id = R.id.embedded_label;
      TextView embeddedLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (embeddedLabel == null) {
        break missingId;
      }

      id = R.id.main_container;
      FrameLayout mainContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.main_name;
      TextView mainName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mainName == null) {
        break missingId;
      }

      id = R.id.main_short_name;
      TextView mainShortName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mainShortName == null) {
        break missingId;
      }

      id = R.id.top_active;
      FrameLayout topActive = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (topActive == null) {
        break missingId;
      }

      id = R.id.top_container;
      FrameLayout topContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.top_name;
      TextView topName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (topName == null) {
        break missingId;
      }

      id = R.id.top_short_name;
      TextView topShortName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (topShortName == null) {
        break missingId;
      }

      id = R.id.wrap_top_container;
      // The cast throws ClassCastException when the view with this id is not a
      // WrapTopContainerView, rather than reaching the missing-view path.
      WrapTopContainerView wrapTopContainer =
          (WrapTopContainerView) ViewBindings.findChildViewById(rootView, id);
      if (wrapTopContainer == null) {
        break missingId;
      }

      return new RowVideoCallActiveSpeakerBinding((ContainerView) rootView, embeddedLabel,
          mainContainer, mainName, mainShortName, topActive, topContainer, topName, topShortName,
          wrapTopContainer);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
