/*
 * Binds the fragment_blocks_nav layout, whose root is a ScrollContainer, together with the one
 * RelativeLayout that bind looks up beneath it. inflate creates the tree and hands it to bind,
 * which throws a NullPointerException naming blocks_container if that child is absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.roche.mytrialconnect.R;

import o.ScrollContainer;
import androidx.viewbinding.ViewBindings;

public final class FragmentBlocksNavBinding {
  /**
   * Same object as scroller.
   */
  private final ScrollContainer rootView;

  public final RelativeLayout blocksContainer;

  public final ScrollContainer scroller;

  private FragmentBlocksNavBinding(ScrollContainer rootView,
      RelativeLayout blocksContainer, ScrollContainer scroller) {
    this.rootView = rootView;
    this.blocksContainer = blocksContainer;
    this.scroller = scroller;
  }

  public final ScrollContainer getRoot() {
    return rootView;
  }

  public static FragmentBlocksNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBlocksNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; attaching is done by addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_blocks_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBlocksNavBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.blocks_container;
      RelativeLayout blocksContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (blocksContainer == null) {
        break missingId;
      }

      // The root itself is the scroller. A root of another type throws ClassCastException here,
      // after blocks_container has already been found.
      ScrollContainer scroller = (ScrollContainer) rootView;

      return new FragmentBlocksNavBinding((ScrollContainer) rootView, blocksContainer, scroller);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
