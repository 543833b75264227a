/*
 * Binds the row_video_call_pax layout, a ContainerView root with an image and two text views, to
 * typed fields. inflate creates the layout and hands its root to bind. bind looks up pax_img,
 * pax_name and pax_name_img in that order and builds the binding, or throws naming the first that
 * is missing.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import androidx.viewbinding.ViewBindings;

public final class RowVideoCallPaxBinding {
  private final ContainerView rootView;

  public final ImageView paxImg;

  public final TextView paxName;

  public final TextView paxNameImg;

  private RowVideoCallPaxBinding(ContainerView rootView, ImageView paxImg,
      TextView paxName, TextView paxNameImg) {
    this.rootView = rootView;
    this.paxImg = paxImg;
    this.paxName = paxName;
    this.paxNameImg = paxNameImg;
  }

  public ContainerView getRoot() {
    return rootView;
  }

  public static RowVideoCallPaxBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowVideoCallPaxBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; attaching happens below and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.row_video_call_pax, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowVideoCallPaxBinding bind(View rootView) {
    // A missing required view breaks out with its id, which is then reported.
    int id;
    // id tracks the lookup in progress, so with pax_img found and pax_name missing the message
    // names pax_name.
    missingId: {
      id = R.id.pax_img;
      ImageView paxImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (paxImg == null) {
        break missingId;
      }

      id = R.id.pax_name;
      TextView paxName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (paxName == null) {
        break missingId;
      }

      id = R.id.pax_name_img;
      TextView paxNameImg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (paxNameImg == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ContainerView.
      return new RowVideoCallPaxBinding((ContainerView) rootView, paxImg, paxName, paxNameImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
