/*
 * Binds the views of the fragment_lock_reset layout, whose root LinearLayout is itself the
 * contentLayout field. Either inflate overload inflates that layout and calls bind. bind casts the
 * root, looks up six required descendants in order and passes everything to the private
 * constructor. The first id that finds no view ends the lookups and produces a
 * NullPointerException naming that id's resource entry.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentLockResetBinding {
    /**
     * Same object as contentLayout, since bind passes the root, cast to LinearLayout, for both.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView lockDescription;

    @NonNull
    public final TextView lockTitle;

    @NonNull
    public final TextInputEditText password;

    @NonNull
    public final TextInputEditText passwordConfirm;

    @NonNull
    public final TextInputLayout passwordConfirmTextInputLayout;

    @NonNull
    public final TextInputLayout passwordTextInputLayout;

    /**
     * Private; it is reached only from bind after all six lookups have returned non-null views.
     */
    private FragmentLockResetBinding(@NonNull LinearLayout rootView,
                                     @NonNull LinearLayout contentLayout,
                                     @NonNull TextView lockDescription,
                                     @NonNull TextView lockTitle,
                                     @NonNull TextInputEditText password,
                                     @NonNull TextInputEditText passwordConfirm,
                                     @NonNull TextInputLayout passwordConfirmTextInputLayout,
                                     @NonNull TextInputLayout passwordTextInputLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.lockDescription = lockDescription;
        this.lockTitle = lockTitle;
        this.password = password;
        this.passwordConfirm = passwordConfirm;
        this.passwordConfirmTextInputLayout = passwordConfirmTextInputLayout;
        this.passwordTextInputLayout = passwordTextInputLayout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLockResetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so the returned view is the layout root and not the parent. When
     * attachToParent is true, the root is added with addView, which requires a non-null parent.
     */
    @NonNull
    public static FragmentLockResetBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_lock_reset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast before any lookup. A root that is not a LinearLayout therefore fails with
     * ClassCastException before any missing-view check can run.
     */
    @NonNull
    public static FragmentLockResetBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the exception below names the missing view.
        int id;
        missingId: {
            // The root has no lookup of its own, because findChildViewById only searches below it.
            LinearLayout contentLayout = (LinearLayout) rootView;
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

            // This second cast yields the same reference already stored in contentLayout.
            return new FragmentLockResetBinding((LinearLayout) rootView, contentLayout, lockDescription,
                    lockTitle, password, passwordConfirm, passwordConfirmTextInputLayout,
                    passwordTextInputLayout);
        }
        // Runs only when a break has left the block, with id still holding the lookup that failed.
        // For example, if lock_description is found but lock_title is not, the message names
        // lock_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
