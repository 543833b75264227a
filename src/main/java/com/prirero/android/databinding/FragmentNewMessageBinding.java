/*
 * Binds the fragment_new_message layout, whose ScrollView root also fills the newMessageSV field.
 * bind looks up the ActionEditText and then the PrireRoEditText by id, casts the root and creates
 * the binding. A missing view throws a NullPointerException naming its resource entry.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;
import com.prirero.android.ui.views.PrireRoEditText;

import androidx.viewbinding.ViewBindings;
import o.ActionEditText;

public final class FragmentNewMessageBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ActionEditText actionEditText;

    @NonNull
    public final PrireRoEditText autocompleteContainer;

    /**
     * Same object as rootView, because bind passes the root for both.
     */
    @NonNull
    public final ScrollView newMessageSV;

    private FragmentNewMessageBinding(@NonNull ScrollView rootView,
                                      @NonNull ActionEditText actionEditText,
                                      @NonNull PrireRoEditText autocompleteContainer,
                                      @NonNull ScrollView newMessageSV) {
        this.rootView = rootView;
        this.actionEditText = actionEditText;
        this.autocompleteContainer = autocompleteContainer;
        this.newMessageSV = newMessageSV;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNewMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches; when attachToParent is true, addView adds the root afterwards and
     * needs a non-null parent.
     */
    @NonNull
    public static FragmentNewMessageBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_new_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Both lookups must succeed before the root is cast. A root that is not a ScrollView then
     * fails with ClassCastException.
     */
    @NonNull
    public static FragmentNewMessageBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the exception below names the missing view.
        int id;
        missingId: {
            id = R.id.action_edit_text;
            ActionEditText actionEditText = (ActionEditText) ViewBindings.findChildViewById(rootView, id);
            if (actionEditText == null) {
                break missingId;
            }

            id = R.id.autocompleteContainer;
            PrireRoEditText autocompleteContainer = (PrireRoEditText) ViewBindings.findChildViewById(rootView, id);
            if (autocompleteContainer == null) {
                break missingId;
            }

            // findChildViewById searches only below the root, so this field comes from a direct
            // cast of the root instead of a lookup.
            ScrollView newMessageSV = (ScrollView) rootView;

            return new FragmentNewMessageBinding((ScrollView) rootView, actionEditText, autocompleteContainer,
                    newMessageSV);
        }
        // id holds action_edit_text or autocompleteContainer, whichever lookup failed first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
