/*
 * Holds typed references to the views of the fragment_player layout, found once so callers don't
 * repeat id lookups. Both inflate overloads build the layout and pass its root to bind. bind can
 * also be called on its own, for a view that was inflated somewhere else. bind checks each
 * required child by id and creates the instance only after all of them are found. A missing child
 * ends binding with an exception that names its id, so a returned binding has no null view fields.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.roche.mytrialconnect.R;

import app.ClapView;
import o.ContainerView;
import o.PlayerView;
import androidx.viewbinding.ViewBindings;

public final class FragmentPlayerBinding
    implements ViewBinding {
  @NonNull
  private final ContainerView rootView;
  @NonNull
  public final Button buttonMutePlayer;
  @NonNull
  public final ClapView clappingView;
  @NonNull
  public final PlayerView playerView;
  @NonNull
  public final Button tapToUnmute;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final TextView whoIsWatchingTv;
  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private FragmentPlayerBinding(@NonNull ContainerView rootView, @NonNull Button buttonMutePlayer,
      @NonNull ClapView clappingView, @NonNull PlayerView playerView,
      @NonNull Button tapToUnmute, @NonNull Toolbar toolbar, @NonNull TextView whoIsWatchingTv) {
    this.rootView = rootView;
    this.buttonMutePlayer = buttonMutePlayer;
    this.clappingView = clappingView;
    this.playerView = playerView;
    this.tapToUnmute = tapToUnmute;
    this.toolbar = toolbar;
    this.whoIsWatchingTv = whoIsWatchingTv;
  }

  @Override
  @NonNull
  public ContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached, and the caller must add it to a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which is
    // the view bind expects. The parent is still passed so the root gets layout params that suit
    // it. When attachToParent is true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.button_mute_player;
      Button buttonMutePlayer = ViewBindings.findChildViewById(rootView, id);
      if (buttonMutePlayer == null) {
        break missingId;
      }

      id = R.id.clapping_view;
      ClapView clappingView = ViewBindings.findChildViewById(rootView, id);
      if (clappingView == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.tap_to_unmute;
      Button tapToUnmute = ViewBindings.findChildViewById(rootView, id);
      if (tapToUnmute == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.who_is_watching_tv;
      TextView whoIsWatchingTv = ViewBindings.findChildViewById(rootView, id);
      if (whoIsWatchingTv == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast requires the layout's root to be a
      // ContainerView; otherwise a ClassCastException is thrown here.
      return new FragmentPlayerBinding((ContainerView) rootView, buttonMutePlayer, clappingView,
          playerView, tapToUnmute, toolbar, whoIsWatchingTv);
    }
    // id still holds the lookup that failed. For example, if player_view is absent, the first two
    // lookups succeed, id ends as R.id.player_view, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
