/*
 * Binds the views of the fragment_app_lock layout into one object of final fields. Callers either
 * call inflate, which creates the view tree and hands its root to bind, or pass an already
 * inflated root straight to bind. bind looks up each required descendant by id in a fixed order
 * and stops at the first absent one with a NullPointerException naming it. Only when every lookup
 * succeeds does it call the private constructor, so every public field is non-null once bind
 * returns.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.roche.mytrialconnect.R;

import com.google.android.material.textfield.TextInputEditText;
import androidx.viewbinding.ViewBindings;

public final class FragmentAppLockBinding {
  /**
   * Kept private and reached only through getRoot; bind passes the same root view for both this
   * field and the public coordinator field.
   */
  private final FrameLayout rootView;

  public final TextView alert;

  public final View blink;

  public final RelativeLayout bottom;

  public final FrameLayout coordinator;

  public final View dial;

  public final View dialBackground;

  public final Toolbar headerLayout;

  public final View knob;

  public final FrameLayout lockCircle;

  public final TextInputEditText password;

  public final TextInputLayout passwordTextInputLayout;

  public final RelativeLayout top;

  private FragmentAppLockBinding(FrameLayout rootView, TextView alert,
      View blink, RelativeLayout bottom, FrameLayout coordinator,
      View dial, View dialBackground, Toolbar headerLayout,
      View knob, FrameLayout lockCircle, TextInputEditText password,
      TextInputLayout passwordTextInputLayout, RelativeLayout top) {
    this.rootView = rootView;
    this.alert = alert;
    this.blink = blink;
    this.bottom = bottom;
    this.coordinator = coordinator;
    this.dial = dial;
    this.dialBackground = dialBackground;
    this.headerLayout = headerLayout;
    this.knob = knob;
    this.lockCircle = lockCircle;
    this.password = password;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.top = top;
  }

  public final FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentAppLockBinding inflate(LayoutInflater inflater) {
    // With a null parent no container supplies layout params for the root and nothing is attached,
    // so the caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  public static FragmentAppLockBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent only shapes the root's layout params
    // and attaching happens below in one place; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_app_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAppLockBinding bind(View rootView) {
    int id;
    // Each lookup first stores its id, so any break out of this block leaves id naming the view
    // that was not found; the constructor call at the end runs only if all eleven lookups succeed.
    missingId: {
      id = R.id.alert;
      // If a view with this id exists but has another type, the cast throws ClassCastException
      // rather than the missing-view error.
      TextView alert = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (alert == null) {
        break missingId;
      }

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

      // The root itself serves as the coordinator, so it is cast rather than searched for and
      // needs no null check; a root that is not a FrameLayout throws ClassCastException here.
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

      id = R.id.header_layout;
      Toolbar headerLayout = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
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

      id = R.id.password;
      TextInputEditText password = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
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

      return new FragmentAppLockBinding((FrameLayout) rootView, alert, blink, bottom, coordinator,
          dial, dialBackground, headerLayout, knob, lockCircle, password, passwordTextInputLayout,
          top);
    }
    // Example: if alert and blink resolve but bottom does not, id still holds R.id.bottom, and the
    // message ends with that resource's full name in package:id/bottom form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
