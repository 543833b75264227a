/*
 * Shows a password dialog that can't be cancelled by back press or outside touch. On OK, the typed
 * text is checked against a fixed list, and on an exact match the listener given to newInstance is
 * called with the fragment's context. Cancel closes the dialog with no effect.
 */
package com.prirero.android.ui.elements;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.prirero.android.R;

import java.util.Arrays;
import java.util.List;

import o.ServiceLocator;
import translation.Translator;

public class DiagnosticSignInDialogFragment extends DialogFragment {

    /**
     * Held only in this field, not in the arguments Bundle, so a fragment the framework recreates
     * has a null listener, and a matching password then triggers nothing.
     */
    private DiagnosticSignInDialogFragment.PasswordMatchListener mListener;
    private List<String> passwords = Arrays.asList("DIAGNOSTIC_PASSWORD_1", "DIAGNOSTIC_PASSWORD_2", "DIAGNOSTIC_PASSWORD_3");
    private String mEnteredPassword;

    public static DiagnosticSignInDialogFragment newInstance(PasswordMatchListener matchedPasswordListener) {
        DiagnosticSignInDialogFragment retrocastDialog = new DiagnosticSignInDialogFragment();
        retrocastDialog.setMatchedPasswordListener(matchedPasswordListener);
        return retrocastDialog;
    }

    private void setMatchedPasswordListener(PasswordMatchListener matchedPasswordListener) {
        mListener = matchedPasswordListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();

        final Translator strings = ServiceLocator.translator();
        // Only the two buttons can close the dialog.
        this.setCancelable(false);
        // The layout's root must be an EditText, or this cast throws. Inflating with a null parent
        // drops the root's layout params.
        final EditText passwordInput = (EditText) inflater.inflate(R.layout.enter_ds_dialog, null);
        final DiagnosticSignInDialogFragment fragment = this;

        // Add the buttons
        builder.setView(passwordInput)
                .setTitle(strings.translateSimple("diagnostic.validation.alert.title"))
                .setMessage(strings.translateSimple("diagnostic.validation.alert.text"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        fragment.mEnteredPassword = passwordInput.getText().toString();

                        // List.contains uses equals, so the match is exact and case-sensitive with
                        // no trimming: a trailing space makes it fail.
                        if (passwords.contains(fragment.mEnteredPassword) && fragment.mListener != null) {
                            fragment.mListener.onPasswordMatched(getContext());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        return builder.create();
    }

    public interface PasswordMatchListener {
        void onPasswordMatched(Context context);
    }
}
