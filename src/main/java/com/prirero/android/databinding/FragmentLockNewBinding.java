/*
 * Holds typed references to the views of the fragment_lock_new layout. Either inflate overload
 * builds the view tree and hands its root to bind. bind finds fourteen required descendants in a
 * fixed order and passes them, with the root, to the private constructor. If any lookup returns
 * null, bind stops at the first missing one and throws a NullPointerException naming its resource
 * entry, so an instance is only ever created with every field non-null. All fields are final and
 * set only in the constructor.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentLockNewBinding {
    /**
     * The layout's outermost view, returned by getRoot. It is the same object as fragmentLockNew.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ImageView blurredView;

    @NonNull
    public final RelativeLayout bottomSheet;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView eventIcon;

    @NonNull
    public final TextView eventName;

    /**
     * Not looked up by id: bind fills it by casting the root itself, so it refers to the same
     * CoordinatorLayout as rootView.
     */
    @NonNull
    public final CoordinatorLayout fragmentLockNew;

    @NonNull
    public final Toolbar headerLayout;

    @NonNull
    public final TextView lockDescription;

    @NonNull
    public final TextView lockTitle;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final FloatingActionButton okButton;

    @NonNull
    public final TextInputEditText password;

    @NonNull
    public final TextInputEditText passwordConfirm;

    @NonNull
    public final TextInputLayout passwordConfirmTextInputLayout;

    @NonNull
    public final TextInputLayout passwordTextInputLayout;

    /**
     * Private, so only bind can create an instance, and only after every required view has passed
     * its null check. It only stores the references.
     */
    private FragmentLockNewBinding(@NonNull CoordinatorLayout rootView,
                                   @NonNull ImageView blurredView,
                                   @NonNull RelativeLayout bottomSheet,
                                   @NonNull LinearLayout contentLayout,
                                   @NonNull ImageView eventIcon,
                                   @NonNull TextView eventName,
                                   @NonNull CoordinatorLayout fragmentLockNew,
                                   @NonNull Toolbar headerLayout,
                                   @NonNull TextView lockDescription,
                                   @NonNull TextView lockTitle,
                                   @NonNull NestedScrollView nestedScrollView,
                                   @NonNull FloatingActionButton okButton,
                                   @NonNull TextInputEditText password,
                                   @NonNull TextInputEditText passwordConfirm,
                                   @NonNull TextInputLayout passwordConfirmTextInputLayout,
                                   @NonNull TextInputLayout passwordTextInputLayout) {
        this.rootView = rootView;
        this.blurredView = blurredView;
        this.bottomSheet = bottomSheet;
        this.contentLayout = contentLayout;
        this.eventIcon = eventIcon;
        this.eventName = eventName;
        this.fragmentLockNew = fragmentLockNew;
        this.headerLayout = headerLayout;
        this.lockDescription = lockDescription;
        this.lockTitle = lockTitle;
        this.nestedScrollView = nestedScrollView;
        this.okButton = okButton;
        this.password = password;
        this.passwordConfirm = passwordConfirm;
        this.passwordConfirmTextInputLayout = passwordConfirmTextInputLayout;
        this.passwordTextInputLayout = passwordTextInputLayout;
    }

    /**
     * Returns the view that bind received as its argument, already cast to CoordinatorLayout.
     */
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the inflater gives the layout's root no layout
     * params from a container.
     */
    @NonNull
    public static FragmentLockNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater only so it can build layout params for the root.
     * Attachment is always passed as false and done here with addView instead, so the inflater
     * returns the layout's own root rather than the parent, and bind receives that root. A true
     * attachToParent needs a non-null parent, since addView is called on it directly.
     */
    @NonNull
    public static FragmentLockNewBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_lock_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps an already inflated view tree, for example one returned by inflate. The root must be a
     * CoordinatorLayout because it is cast both for fragmentLockNew and for the constructor. A
     * root of another type throws ClassCastException rather than the missing-view error.
     */
    @NonNull
    public static FragmentLockNewBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the exception below names the missing view.
        int id;
        // The labeled block lets each failed lookup jump straight to the error path after it. Only
        // a complete set of views reaches the return inside.
        missingId: {
            // Lookups run in this fixed order, so when several ids are absent the error names only
            // the first. For example, a layout lacking both event_icon and ok_button reports
            // event_icon. Each result is cast to its declared type, so a view with the right id
            // but another class throws ClassCastException.
            id = R.id.blurred_view;
            ImageView blurredView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (blurredView == null) {
                break missingId;
            }

            id = R.id.bottom_sheet;
            RelativeLayout bottomSheet = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.event_icon;
            ImageView eventIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (eventIcon == null) {
                break missingId;
            }

            id = R.id.event_name;
            TextView eventName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (eventName == null) {
                break missingId;
            }

            // findChildViewById searches below the root, so the root is taken by direct cast. This
            // cast runs only after the first five lookups have succeeded.
            CoordinatorLayout fragmentLockNew = (CoordinatorLayout) rootView;

            id = R.id.header_layout;
            Toolbar headerLayout = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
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

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.ok_button;
            FloatingActionButton okButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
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

            // rootView is cast again for the constructor's root argument, so rootView and
            // fragmentLockNew end up holding the same object.
            return new FragmentLockNewBinding((CoordinatorLayout) rootView, blurredView, bottomSheet,
                    contentLayout, eventIcon, eventName, fragmentLockNew, headerLayout, lockDescription,
                    lockTitle, nestedScrollView, okButton, password, passwordConfirm,
                    passwordConfirmTextInputLayout, passwordTextInputLayout);
        }
        // Reached only through a break. getResourceName turns the numeric id left by the failed
        // lookup into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
