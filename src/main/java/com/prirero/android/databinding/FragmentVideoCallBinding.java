/*
 * Gives typed access to the fragment_video_call layout, whose root is a ContainerView holding ten
 * required child views plus one nested row. The inflate overloads build the tree and pass its root
 * to bind. bind looks up each child by id in a fixed order; the container_pip view is wrapped in
 * its own RowVideoCallSingleBinding instead of being stored as a plain View. Any missing id ends
 * in a NullPointerException that names the first absent view, so a constructed binding always has
 * every field set.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.roche.mytrialconnect.R;

import o.TopOfView;
import o.ContainerView;
import common.UserInteractionsView;

public final class FragmentVideoCallBinding implements ViewBinding {
  /**
   * Root of the layout, typed as ContainerView; bind casts the incoming view to this type only
   * after all child lookups pass.
   */
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final TopOfView bottomButtonsBarrier;

  /**
   * Holds a nested binding, not a view; bind creates it from the view whose id is container_pip.
   */
  @NonNull
  public final RowVideoCallSingleBinding containerPip;

  /**
   * This field and the other FloatingActionButton fields are separate lookups, each under its own
   * id; one missing button is enough to stop the whole bind.
   */
  @NonNull
  public final FloatingActionButton fabDisableCamera;

  @NonNull
  public final FloatingActionButton fabHangUp;

  @NonNull
  public final FloatingActionButton fabMute;

  @NonNull
  public final FloatingActionButton fabPaxList;

  @NonNull
  public final FloatingActionButton fabPip;

  @NonNull
  public final FloatingActionButton fabSwitchCamera;

  @NonNull
  public final Button openEmbed;

  @NonNull
  public final UserInteractionsView userInteractions;

  @NonNull
  public final RecyclerView videoCallRecyclerView;

  /**
   * Private so that instances come only from bind, after every lookup has been checked.
   */
  private FragmentVideoCallBinding(@NonNull ContainerView rootView,
      @NonNull TopOfView bottomButtonsBarrier, @NonNull RowVideoCallSingleBinding containerPip,
      @NonNull FloatingActionButton fabDisableCamera, @NonNull FloatingActionButton fabHangUp,
      @NonNull FloatingActionButton fabMute, @NonNull FloatingActionButton fabPaxList,
      @NonNull FloatingActionButton fabPip, @NonNull FloatingActionButton fabSwitchCamera,
      @NonNull Button openEmbed, @NonNull UserInteractionsView userInteractions,
      @NonNull RecyclerView videoCallRecyclerView) {
    this.rootView = rootView;
    this.bottomButtonsBarrier = bottomButtonsBarrier;
    this.containerPip = containerPip;
    this.fabDisableCamera = fabDisableCamera;
    this.fabHangUp = fabHangUp;
    this.fabMute = fabMute;
    this.fabPaxList = fabPaxList;
    this.fabPip = fabPip;
    this.fabSwitchCamera = fabSwitchCamera;
    this.openEmbed = openEmbed;
    this.userInteractions = userInteractions;
    this.videoCallRecyclerView = videoCallRecyclerView;
  }

  @Override
  @NonNull
  public ContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // layout resource id
    View root = inflater.inflate(R.layout.fragment_video_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree, so long as it has all the required ids and its root is a
   * ContainerView.
   */
  @NonNull
  public static FragmentVideoCallBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a break skips straight to the throw, carrying in id whichever lookup failed.
    missingId: {
      id = R.id.bottom_buttons_barrier;
      TopOfView bottomButtonsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsBarrier == null) {
        break missingId;
      }

      id = R.id.container_pip;
      // Found as a plain View because only RowVideoCallSingleBinding.bind interprets it; the null
      // check still comes first, so that bind is never given null.
      View containerPip = ViewBindings.findChildViewById(rootView, id);
      if (containerPip == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so it is performed even when a later id such as
      // fab_hang_up then turns out to be missing and the whole bind fails.
      RowVideoCallSingleBinding binding_containerPip = RowVideoCallSingleBinding.bind(containerPip);

      id = R.id.fab_disable_camera;
      FloatingActionButton fabDisableCamera = ViewBindings.findChildViewById(rootView, id);
      if (fabDisableCamera == null) {
        break missingId;
      }

      id = R.id.fab_hang_up;
      FloatingActionButton fabHangUp = ViewBindings.findChildViewById(rootView, id);
      if (fabHangUp == null) {
        break missingId;
      }

      id = R.id.fab_mute;
      FloatingActionButton fabMute = ViewBindings.findChildViewById(rootView, id);
      if (fabMute == null) {
        break missingId;
      }

      id = R.id.fab_pax_list;
      FloatingActionButton fabPaxList = ViewBindings.findChildViewById(rootView, id);
      if (fabPaxList == null) {
        break missingId;
      }

      id = R.id.fab_pip;
      FloatingActionButton fabPip = ViewBindings.findChildViewById(rootView, id);
      if (fabPip == null) {
        break missingId;
      }

      id = R.id.fab_switch_camera;
      FloatingActionButton fabSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (fabSwitchCamera == null) {
        break missingId;
      }

      id = R.id.open_embed;
      Button openEmbed = ViewBindings.findChildViewById(rootView, id);
      if (openEmbed == null) {
        break missingId;
      }

      id = R.id.user_interactions;
      UserInteractionsView userInteractions = ViewBindings.findChildViewById(rootView, id);
      if (userInteractions == null) {
        break missingId;
      }

      // Last check; if every earlier view was present but this one is not, the message names
      // video_call_recycler_view.
      id = R.id.video_call_recycler_view;
      RecyclerView videoCallRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (videoCallRecyclerView == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw container_pip view, which is why the constructor
      // takes RowVideoCallSingleBinding.
      return new FragmentVideoCallBinding((ContainerView) rootView, bottomButtonsBarrier,
          binding_containerPip, fabDisableCamera, fabHangUp, fabMute, fabPaxList, fabPip,
          fabSwitchCamera, openEmbed, userInteractions, videoCallRecyclerView);
    }
    // id holds the first failed lookup; for example, with fab_mute missing, the remaining buttons
    // are never searched and the message names fab_mute.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
