/*
 * Binds the elevated card block layout, giving typed access to its inner LinearLayout, its
 * placeholder image and its root. bind looks up the two children in a fixed order, throws on the
 * first absent one, and otherwise stores the cast root in both rootView and rootCardView.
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
 * A view binding for the elevated card block layout.
 */
public final class BlockCardElevatedBinding {
  @NonNull
  private final ElevatingView rootView;

  @NonNull
  public final LinearLayout blockCardLayout;

  @NonNull
  public final ImageView cardBlockPlaceholder;

  /**
   * Always the same object as rootView, because bind passes one cast root for both constructor
   * arguments.
   */
  @NonNull
  public final ElevatingView rootCardView;

  private BlockCardElevatedBinding(@NonNull ElevatingView rootView,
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
  public static BlockCardElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockCardElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false applies the parent's layout params without adding the view; a
    // true attachToParent then calls addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.block_card_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockCardElevatedBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break the throw reports exactly the child
    // that was not found.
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

      // Reached only after both lookups succeed; the cast above throws ClassCastException if the
      // root is not an ElevatingView.
      return new BlockCardElevatedBinding(rootCardView, blockCardLayout,
          cardBlockPlaceholder, rootCardView);
    }
    // A missing cardBlockPlaceholder, for example, leaves id at R.id.cardBlockPlaceholder, and
    // that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
