/*
 * Binds the slider content to a page indicator and a pager. Unlike the other bindings, it inflates
 * the layout straight into a caller-supplied parent, then searches that parent for the two
 * children. As a result, the binding's root is the caller's container, not a view created from the
 * layout.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.roche.mytrialconnect.R;
import com.viewpagerindicator.CirclePageIndicator;

import o.BlockViewPager;
import androidx.viewbinding.ViewBindings;

public final class BlockSliderContentBinding {
  /**
   * The root is typed as a plain View with no cast, so any view type is accepted as the root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CirclePageIndicator blockPageIndicator;

  @NonNull
  public final BlockViewPager blockPager;

  private BlockSliderContentBinding(@NonNull View rootView,
      @NonNull CirclePageIndicator blockPageIndicator, @NonNull BlockViewPager blockPager) {
    this.rootView = rootView;
    this.blockPageIndicator = blockPageIndicator;
    this.blockPager = blockPager;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout into {@code parent} and binds to its children.
   */
  @NonNull
  public static BlockSliderContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent would make the two-argument inflate return an unattached view, and
    // bind(parent) would then receive null. The explicit check fails first and names the
    // parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null. This is why there is
    // no overload without a parent.
    inflater.inflate(R.layout.block_slider_content, parent);
    // Binding on parent means the children are found among everything under the container, and
    // getRoot returns that container.
    return bind(parent);
  }

  @NonNull
  public static BlockSliderContentBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id for the error below.
    int id;
    missingId: {
      id = R.id.block_page_indicator;
      // The indicator is checked before the pager. If both are missing, the error names
      // block_page_indicator.
      CirclePageIndicator blockPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (blockPageIndicator == null) {
        break missingId;
      }

      id = R.id.block_pager;
      BlockViewPager blockPager = ViewBindings.findChildViewById(rootView, id);
      if (blockPager == null) {
        break missingId;
      }

      return new BlockSliderContentBinding(rootView, blockPageIndicator, blockPager);
    }
    // id holds the failed lookup, expanded by getResourceName to package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
