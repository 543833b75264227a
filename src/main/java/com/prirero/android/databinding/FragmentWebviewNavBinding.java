/*
 * Inflates the fragment_webview_nav layout, or wraps an already inflated view, and holds typed
 * references to its root and its one required child, webViewContainer. Both inflate overloads end
 * in bind. bind looks the child up by id, casts it to FrameLayout, and throws a
 * NullPointerException naming the id when the child is absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;
import o.ContainerView;

public final class FragmentWebviewNavBinding {
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final FrameLayout webViewContainer;

  private FragmentWebviewNavBinding(@NonNull ContainerView rootView,
      @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.webViewContainer = webViewContainer;
  }

  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public ContainerView getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates with attachToRoot false even when attaching, so the returned view is always
    // the layout's own root rather than the parent, and bind can cast it. A non-null parent still
    // supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_webview_nav, parent, false);
    // If attachToParent is true and parent is null, addView throws, so callers that attach must
    // pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewNavBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      FrameLayout webViewContainer = (FrameLayout) ViewBindings.findChildViewById(
          rootView, R.id.web_view_container);
      if (webViewContainer == null) {
        id = R.id.web_view_container;
        break missingId;
      }

      return new FragmentWebviewNavBinding((ContainerView) rootView, webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
