/*
 * Binds the fragment_qna layout, whose root is a ContainerView. It pairs an empty-state text and a
 * list with an included row that is itself wrapped in a nested RowQnaBinding. inflate hands the
 * new root to bind. bind finds each child, builds the nested binding from the included view, and
 * then calls the private constructor. A missing child raises an exception naming its id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import androidx.viewbinding.ViewBindings;

public final class FragmentQnaBinding
    implements ViewBinding {
  @NonNull
  private final ContainerView rootView;
  /**
   * A nested binding for an included row rather than a single view; the row's own children are
   * reached through its fields.
   */
  @NonNull
  public final RowQnaBinding answeringNow;
  @NonNull
  public final TextView emptyView;
  @NonNull
  public final RecyclerView recyclerView;
  private FragmentQnaBinding(@NonNull ContainerView rootView, @NonNull RowQnaBinding answeringNow,
      @NonNull TextView emptyView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.answeringNow = answeringNow;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQnaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQnaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root for bind. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_qna, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQnaBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.answering_now;
      // Kept as a plain View because it is only passed to RowQnaBinding.bind, which builds the
      // nested binding from it.
      View answeringNow = ViewBindings.findChildViewById(rootView, id);
      if (answeringNow == null) {
        break missingId;
      }
      // This runs before empty_view and recycler_view are checked, so the nested binding is built
      // even when a later lookup then fails.
      RowQnaBinding binding_answeringNow = RowQnaBinding.bind(answeringNow);

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentQnaBinding((ContainerView) rootView, binding_answeringNow, emptyView,
          recyclerView);
    }
    // If answering_now is found but empty_view is not, the message names R.id.empty_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
