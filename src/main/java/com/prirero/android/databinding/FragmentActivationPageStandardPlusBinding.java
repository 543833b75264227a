/*
 * Binds the fragment_activation_page_standard_plus layout: a ContainerView root holding a logo, an
 * instructions text view and two TextInputLayout fields. bind resolves the children by id in order
 * and returns a binding, or throws naming the first id it cannot find; both inflate overloads end
 * in bind. The root is exposed twice, through getRoot and through the linearLayout field, and both
 * refer to the same view.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.roche.mytrialconnect.R;

import o.ContainerView;
import androidx.viewbinding.ViewBindings;

public final class FragmentActivationPageStandardPlusBinding {
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final ImageView accountLogo;

  @NonNull
  public final TextInputLayout activationTextInputLayout;

  @NonNull
  public final TextView instructionsTextView;

  /**
   * Same instance as rootView. bind takes it from the root itself rather than by id lookup.
   */
  @NonNull
  public final ContainerView linearLayout;

  @NonNull
  public final TextInputLayout paxFieldTextInputLayout;

  private FragmentActivationPageStandardPlusBinding(@NonNull ContainerView rootView,
      @NonNull ImageView accountLogo,
      @NonNull TextInputLayout activationTextInputLayout,
      @NonNull TextView instructionsTextView,
      @NonNull ContainerView linearLayout,
      @NonNull TextInputLayout paxFieldTextInputLayout) {
    this.rootView = rootView;
    this.accountLogo = accountLogo;
    this.activationTextInputLayout = activationTextInputLayout;
    this.instructionsTextView = instructionsTextView;
    this.linearLayout = linearLayout;
    this.paxFieldTextInputLayout = paxFieldTextInputLayout;
  }

  @NonNull
  public ContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivationPageStandardPlusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivationPageStandardPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching. With attachToParent true, a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_activation_page_standard_plus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivationPageStandardPlusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.accountLogo;
      ImageView accountLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (accountLogo == null) {
        break missingId;
      }

      id = R.id.activationTextInputLayout;
      TextInputLayout activationTextInputLayout =
          (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (activationTextInputLayout == null) {
        break missingId;
      }

      id = R.id.instructionsTextView;
      TextView instructionsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (instructionsTextView == null) {
        break missingId;
      }

      // The lookup helper searches only beneath the root, so a view that is the root itself is
      // taken by cast here. A root of another type throws ClassCastException before
      // paxFieldTextInputLayout is checked.
      ContainerView linearLayout = (ContainerView) rootView;

      // If the first three lookups succeed but this one fails, id is R.id.paxFieldTextInputLayout
      // and the thrown message names that entry.
      id = R.id.paxFieldTextInputLayout;
      TextInputLayout paxFieldTextInputLayout =
          (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (paxFieldTextInputLayout == null) {
        break missingId;
      }

      return new FragmentActivationPageStandardPlusBinding((ContainerView) rootView, accountLogo,
          activationTextInputLayout, instructionsTextView, linearLayout, paxFieldTextInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
