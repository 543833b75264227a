/*
 * Wraps a layout that is a single TextView. The root and the title field are the same view, so
 * bind looks nothing up by id and cannot fail because a child is missing. It fails only on a null
 * root or a root of another type.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;
import com.prirero.android.R;

public final class FragmentListNavGroupBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private FragmentListNavGroupBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListNavGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListNavGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list_nav_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does no child lookups, so this returns as soon as the cast succeeds.
    return bind(root);
  }

  @NonNull
  public static FragmentListNavGroupBinding bind(@NonNull View rootView) {
    // A null rootView throws a NullPointerException with the message rootView, before the cast is
    // reached.
    Objects.requireNonNull(rootView, "rootView");
    // A root that is not a TextView throws ClassCastException. Otherwise title and rootView refer
    // to this one object.
    TextView title = (TextView) rootView;

    return new FragmentListNavGroupBinding((TextView) rootView, title);
  }
}
