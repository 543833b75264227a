/*
 * Binds the card block layout, exposing its inner LinearLayout, its placeholder image and the card
 * root. bind resolves the two children in order and then passes the same root object to the
 * constructor twice, so rootView and rootCardView always refer to one ElevatingView.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;
import common.ElevatingView;

/**
 * A view binding for the card block layout.
 */
public final class BlockCardBinding {
  @NonNull
  private final ElevatingView rootView;

  @NonNull
  public final LinearLayout blockCardLayout;

  @NonNull
  public final ImageView cardBlockPlaceholder;

  /**
   * The same object getTypedRoot returns, so changes made through either reference affect one
   * view.
   */
  @NonNull
  public final ElevatingView rootCardView;

  private BlockCardBinding(@NonNull ElevatingView rootView,
      @NonNull LinearLayout blockCardLayout, @NonNull ImageView cardBlockPlaceholder,
      @NonNull ElevatingView rootCardView) {
    this.rootView = rootView;
    this.blockCardLayout = blockCardLayout;
    this.cardBlockPlaceholder = cardBlockPlaceholder;
    this.rootCardView = rootCardView;
  }

  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  /** Returns the root view with its concrete type. */
  @NonNull
  public ElevatingView getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static BlockCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; with attachToParent true and a null parent,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.block_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockCardBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up, blockCardLayout first and then cardBlockPlaceholder, so the
    // throw below names the first one missing.
    int id;
    missingId: {
      id = R.id.blockCardLayout;
      LinearLayout blockCardLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (blockCardLayout == null) {
        break missingId;
      }

      id = R.id.cardBlockPlaceholder;
      ImageView cardBlockPlaceholder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cardBlockPlaceholder == null) {
        break missingId;
      }

      // The root itself serves as the card view.
      ElevatingView rootCardView = (ElevatingView) rootView;

      // The root cast runs only after both children are found, so a root of the wrong class fails
      // with ClassCastException rather than with the missing-view message.
      return new BlockCardBinding(rootCardView, blockCardLayout, cardBlockPlaceholder,
          rootCardView);
    }
    // Converts the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
