/*
 * Binds the layout_block_actions view tree, a RelativeLayout root holding an action icon and a
 * label. bind looks up the icon and then the label, and throws a NullPointerException naming the
 * first one missing. The inflate overloads inflate the layout and hand its root to bind.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;
import o.IconView;

public final class LayoutBlockActionsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconView ivActionIcon;

  @NonNull
  public final TextView tvActionLabel;

  private LayoutBlockActionsBinding(@NonNull RelativeLayout rootView,
      @NonNull IconView ivActionIcon, @NonNull TextView tvActionLabel) {
    this.rootView = rootView;
    this.ivActionIcon = ivActionIcon;
    this.tvActionLabel = tvActionLabel;
  }

  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static LayoutBlockActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, or addView throws.
   */
  @NonNull
  public static LayoutBlockActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_block_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBlockActionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // findChildViewById returns null for a root that is not a ViewGroup, so such a root is
      // reported as missing ivActionIcon.
      IconView ivActionIcon = (IconView) ViewBindings.findChildViewById(
          rootView, R.id.ivActionIcon);
      if (ivActionIcon == null) {
        id = R.id.ivActionIcon;
        break missingId;
      }

      TextView tvActionLabel = (TextView) ViewBindings.findChildViewById(
          rootView, R.id.tvActionLabel);
      if (tvActionLabel == null) {
        id = R.id.tvActionLabel;
        break missingId;
      }

      // The root cast comes last. A root that is not a RelativeLayout but holds both children
      // fails with ClassCastException only after both lookups succeed.
      return new LayoutBlockActionsBinding((RelativeLayout) rootView, ivActionIcon, tvActionLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
