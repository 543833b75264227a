/*
 * Binds the elevated text block: its root holds one child with id content, and that child is bound
 * as a full BlockTextBinding. A caller therefore gets the inner views through the content field.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import o.BindingRoot;
import androidx.viewbinding.ViewBindings;

public final class BlockTextElevatedBinding {
  @NonNull
  private final BindingRoot rootView;

  @NonNull
  public final BlockTextBinding content;

  private BlockTextElevatedBinding(@NonNull BindingRoot rootView, @NonNull BlockTextBinding content) {
    this.rootView = rootView;
    this.content = content;
  }

  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public BindingRoot getRootView() {
    return rootView;
  }

  @NonNull
  public static BlockTextElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockTextElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.block_text_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockTextElevatedBinding bind(@NonNull View rootView) {
    int id;
    // Only one lookup happens here; a null content child exits the block with id set to content.
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The inner bind performs its own nine lookups and throws its own exception. A missing
      // block_title inside content is reported by that name, not as content.
      BlockTextBinding binding_content = BlockTextBinding.bind(content);

      return new BlockTextElevatedBinding((BindingRoot) rootView, binding_content);
    }
    // Reached only when the content child itself is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
