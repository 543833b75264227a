/*
 * Shows a password prompt with a text field, a sign button, a cancel button and a throbber that
 * takes the text area's place while loading. Typing enables or disables the sign button, and sign
 * and cancel clicks go to the one PasswordListener given to setListener. Callers switch to loading
 * with showLoading, go back with resetState, and report problems with showInvalidPasswordError or
 * showError, which set an error on the field.
 */
package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pspdfkit.framework.ah;
import com.roche.mytrialconnect.R;

import o.getRowCountForAccessibility;

public class SignaturePasswordView extends FrameLayout {

    private View textContainer;
    private getRowCountForAccessibility passwordEditText;
    private View throbber;
    private TextView signButton;

    /**
     * Only one listener is held; a later setListener call replaces it, and clicks made while it is
     * null do nothing.
     */
    private PasswordListener listener;

    public SignaturePasswordView(Context context) {
        super(context);
        initViews(context);
    }

    public void showLoading() {
        throbber.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the text area's layout space while the throbber is
        // shown.
        textContainer.setVisibility(INVISIBLE);
    }

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View container = inflater.inflate(2131624307, this, true);

        textContainer = container.findViewById(R.id.pspdf__signature_text_container);
        passwordEditText = (getRowCountForAccessibility) container.findViewById(R.id.pspdf__signature_password_edittext);
        passwordEditText.addTextChangedListener(new ah() {
            @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Whitespace-only input counts as empty, so typing "   " keeps the sign button
                // disabled until a non-blank character appears.
                boolean passwordEmpty = charSequence.toString().trim().length() == 0;
                if (passwordEmpty) {
                    signButton.setEnabled(false);
                } else {
                    signButton.setEnabled(true);
                }
            }
        });
        throbber = container.findViewById(R.id.pspdf__signature_throbber);
        signButton = (TextView) container.findViewById(R.id.pspdf__signature_sign_button);

        signButton.setOnClickListener(v -> {
            if (listener != null) {
                // The password is passed on untrimmed, although the enable check uses the trimmed
                // text.
                listener.onPasswordEntered(passwordEditText.getText().toString());
            }
        });
        container.findViewById(R.id.pspdf__signature_sign_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onPasswordCanceled();
            }
        });
    }

    public void showInvalidPasswordError() {
        passwordEditText.setError("Invalid password.");
    }

    public void resetState() {
        throbber.setVisibility(GONE);
        textContainer.setVisibility(VISIBLE);
        // A null error removes any message left by showError or showInvalidPasswordError, along
        // with the loading state.
        passwordEditText.setError(null);
    }

    public void showError(String errorMessage) {
        passwordEditText.setError(errorMessage);
    }

    public interface PasswordListener {
        void onPasswordEntered(String password);
        void onPasswordCanceled();
    }
}
