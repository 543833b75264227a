/*
 * Holds typed references to the views of the fragment_app_lock_new layout, which has a second
 * password field with its own input layout next to the first. inflate creates the view tree,
 * attaches it to a parent when asked, and then defers to bind. bind resolves fourteen descendants
 * by id in a fixed order and builds the instance through the private constructor. Any absent child
 * aborts binding with a NullPointerException naming it, so a returned instance carries no null
 * field.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.roche.mytrialconnect.R;

import com.google.android.material.textfield.TextInputEditText;
import androidx.viewbinding.ViewBindings;

public final class FragmentAppLockNewBinding {
  /**
   * Same reference as coordinator; under this name it is reachable only through getRoot.
   */
  private final FrameLayout rootView;

  public final View blink;

  public final RelativeLayout bottom;

  public final LinearLayout contentLayout;

  public final FrameLayout coordinator;

  public final View dial;

  public final View dialBackground;

  public final View knob;

  public final FrameLayout lockCircle;

  public final TextView lockDescription;

  public final TextView lockTitle;

  public final TextInputEditText password;

  /**
   * This is the confirm text field itself, and passwordConfirmTextInputLayout is its wrapper; the
   * two are looked up separately and each must be present.
   */
  public final TextInputEditText passwordConfirm;

  public final TextInputLayout passwordConfirmTextInputLayout;

  public final TextInputLayout passwordTextInputLayout;

  public final RelativeLayout top;

  private FragmentAppLockNewBinding(FrameLayout rootView, View blink,
      RelativeLayout bottom, LinearLayout contentLayout,
      FrameLayout coordinator, View dial, View dialBackground,
      View knob, FrameLayout lockCircle, TextView lockDescription,
      TextView lockTitle, TextInputEditText password,
      TextInputEditText passwordConfirm,
      TextInputLayout passwordConfirmTextInputLayout,
      TextInputLayout passwordTextInputLayout, RelativeLayout top) {
    this.rootView = rootView;
    this.blink = blink;
    this.bottom = bottom;
    this.contentLayout = contentLayout;
    this.coordinator = coordinator;
    this.dial = dial;
    this.dialBackground = dialBackground;
    this.knob = knob;
    this.lockCircle = lockCircle;
    this.lockDescription = lockDescription;
    this.lockTitle = lockTitle;
    this.password = password;
    this.passwordConfirm = passwordConfirm;
    this.passwordConfirmTextInputLayout = passwordConfirmTextInputLayout;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.top = top;
  }

  public final FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentAppLockNewBinding inflate(LayoutInflater inflater) {
    // Shortcut that inflates with no parent, so the root is neither attached nor given layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  public static FragmentAppLockNewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, and parent, if given, only supplies layout
    // params. The addView below attaches when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_app_lock_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAppLockNewBinding bind(View rootView) {
    int id;
    // The labeled block lets every failed lookup jump straight to the error path below while id
    // still holds the identifier just tried.
    missingId: {
      id = R.id.blink;
      View blink = ViewBindings.findChildViewById(rootView, id);
      if (blink == null) {
        break missingId;
      }

      id = R.id.bottom;
      RelativeLayout bottom = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // No lookup here because the root is the coordinator, so this cannot yield null, but it
      // throws ClassCastException if the root is another view type.
      FrameLayout coordinator = (FrameLayout) rootView;

      id = R.id.dial;
      View dial = ViewBindings.findChildViewById(rootView, id);
      if (dial == null) {
        break missingId;
      }

      id = R.id.dialBackground;
      View dialBackground = ViewBindings.findChildViewById(rootView, id);
      if (dialBackground == null) {
        break missingId;
      }

      id = R.id.knob;
      View knob = ViewBindings.findChildViewById(rootView, id);
      if (knob == null) {
        break missingId;
      }

      id = R.id.lockCircle;
      FrameLayout lockCircle = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (lockCircle == null) {
        break missingId;
      }

      id = R.id.lock_description;
      TextView lockDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lockDescription == null) {
        break missingId;
      }

      id = R.id.lock_title;
      TextView lockTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lockTitle == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_confirm;
      // password_confirm is checked after password, so when both are absent the error names
      // password, the earlier one.
      TextInputEditText passwordConfirm = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirm == null) {
        break missingId;
      }

      id = R.id.passwordConfirmTextInputLayout;
      TextInputLayout passwordConfirmTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmTextInputLayout == null) {
        break missingId;
      }

      id = R.id.passwordTextInputLayout;
      TextInputLayout passwordTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // rootView and coordinator receive the same root object.
      return new FragmentAppLockNewBinding((FrameLayout) rootView, blink, bottom, contentLayout,
          coordinator, dial, dialBackground, knob, lockCircle, lockDescription, lockTitle, password,
          passwordConfirm, passwordConfirmTextInputLayout, passwordTextInputLayout, top);
    }
    // getResourceName turns the numeric id into its readable package:id/name form, so a missing
    // lock_title is reported as lock_title rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
