/*
 * Binds the fragment_activation_page_sso layout, whose root is a ContainerView, to an image, a
 * button, a scroll view and a text view. inflate inflates the layout and passes it to bind. bind
 * finds the four children in a fixed order and builds the binding, or throws on the first one that
 * is absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import androidx.viewbinding.ViewBindings;

public final class FragmentActivationPageSsoBinding {
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final ImageView accountLogo;

  @NonNull
  public final Button button;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView text;

  private FragmentActivationPageSsoBinding(@NonNull ContainerView rootView,
      @NonNull ImageView accountLogo, @NonNull Button button, @NonNull ScrollView scrollview,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.accountLogo = accountLogo;
    this.button = button;
    this.scrollview = scrollview;
    this.text = text;
  }

  @NonNull
  public ContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivationPageSsoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivationPageSsoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, because attaching is not left to
    // the inflater.
    View root = inflater.inflate(R.layout.fragment_activation_page_sso, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivationPageSsoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run accountLogo, button, scrollview, text. If accountLogo and button resolve but
    // scrollview does not, id stays R.id.scrollview and the message names that entry.
    missingId: {
      id = R.id.accountLogo;
      ImageView accountLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (accountLogo == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a root that is not a ContainerView fails with
      // ClassCastException only once every child has been found.
      return new FragmentActivationPageSsoBinding((ContainerView) rootView, accountLogo, button,
          scrollview, text);
    }
    // getResourceName gives the full package:id/entry form, for example one ending in
    // id/scrollview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
