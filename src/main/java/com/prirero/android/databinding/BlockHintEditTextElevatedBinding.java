/*
 * Binds the elevated variant of the hint edit-text layout, which holds the same two views,
 * editText and editTextInput, under an ElevatedLayout root. inflate builds
 * R.layout.block_hint_edit_text_elevated and defers to bind. bind checks editText and then
 * editTextInput, and throws naming the first one absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputLayout;
import com.roche.mytrialconnect.R;

import androidx.appcompat.widget.AppCompatEditText;
import o.ElevatedLayout;
import androidx.viewbinding.ViewBindings;

public final class BlockHintEditTextElevatedBinding {

    private final ElevatedLayout rootView;

    public final AppCompatEditText editText;

    public final TextInputLayout editTextInput;

    private BlockHintEditTextElevatedBinding(ElevatedLayout rootView,
            AppCompatEditText editText,
            TextInputLayout editTextInput) {
        this.rootView = rootView;
        this.editText = editText;
        this.editTextInput = editTextInput;
    }

    public final View getRoot() {
        return getRootView();
    }

    public final ElevatedLayout getRootView() {
        return rootView;
    }

    public static BlockHintEditTextElevatedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BlockHintEditTextElevatedBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams here; attaching is done afterwards by addView. A
        // true flag with a null parent throws NullPointerException there.
        View root = inflater.inflate(R.layout.block_hint_edit_text_elevated, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlockHintEditTextElevatedBinding bind(View rootView) {
        // id ends up holding the first required view that was not found
        int id;
        // A failed lookup leaves id on the missing view's resource ID and exits this labeled block
        // to the throw. Finding both views returns from inside the block.
        missingId:
        {
            id = R.id.editText;
            AppCompatEditText editText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (editText != null) {
                // When editTextInput is null, id is already R.id.editTextInput, so no else branch
                // is needed for the message to name it.
                id = R.id.editTextInput;
                TextInputLayout editTextInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                if (editTextInput != null) {
                    // The root is cast only after both lookups succeed. A root that is not an
                    // ElevatedLayout throws ClassCastException at this point.
                    return new BlockHintEditTextElevatedBinding((ElevatedLayout) rootView, editText, editTextInput);
                }
            } else {
                id = R.id.editText;
            }
        }
        // The message carries the full resource name from getResourceName, for example ending in
        // ":id/editText" when editText is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
