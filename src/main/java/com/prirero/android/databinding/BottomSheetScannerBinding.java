/*
 * Binds the scanner bottom-sheet layout, whose root is a NestedScrollView, to typed references.
 * inflate creates the layout and passes its root to bind. bind takes the scroll view from the root
 * itself and looks up three children by id. The private constructor receives the root twice: once
 * as rootView and once as bottomSheetNestedScrollView.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

public final class BottomSheetScannerBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Not found by lookup but taken from the root itself, so it is never a separate view.
   */
  @NonNull
  public final NestedScrollView bottomSheetNestedScrollView;

  @NonNull
  public final ImageButton closeSheetButton;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final FragmentContainerView nav;

  private BottomSheetScannerBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView bottomSheetNestedScrollView,
      @NonNull ImageButton closeSheetButton, @NonNull FrameLayout header,
      @NonNull FragmentContainerView nav) {
    this.rootView = rootView;
    this.bottomSheetNestedScrollView = bottomSheetNestedScrollView;
    this.closeSheetButton = closeSheetButton;
    this.header = header;
    this.nav = nav;
  }

  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public NestedScrollView getRootView() {
    return rootView;
  }

  @NonNull
  public static BottomSheetScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added by addView below rather than by the inflater, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetScannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id set to that child's id; the cast on the next line can
    // instead throw ClassCastException before any lookup runs.
    missingId: {
      // The root is cast rather than looked up, because findChildViewById searches only the root's
      // descendants and would not match the root's own id.
      NestedScrollView bottomSheetNestedScrollView = (NestedScrollView) rootView;

      id = R.id.closeSheetButton;
      ImageButton closeSheetButton = ViewBindings.findChildViewById(rootView, id);
      if (closeSheetButton == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // A FragmentContainerView is required under nav, so a layout placing another view type under
      // that id fails at runtime.
      id = R.id.nav;
      FragmentContainerView nav = ViewBindings.findChildViewById(rootView, id);
      if (nav == null) {
        break missingId;
      }

      return new BottomSheetScannerBinding((NestedScrollView) rootView, bottomSheetNestedScrollView,
          closeSheetButton, header, nav);
    }
    // For example, a layout without the header child yields a message ending in id/header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
