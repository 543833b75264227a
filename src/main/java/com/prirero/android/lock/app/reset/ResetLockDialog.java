/*
 * Shows a forgotten-password dialog with a translated title, a message and OK and Cancel buttons.
 * onCreateView inflates the layout and stores the views, then fills in the texts and wires the
 * clicks. OK asks the parent ShowLockFragment to send a reset email and then dismisses; Cancel
 * only dismisses.
 */
package com.prirero.android.lock.app.reset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.roche.mytrialconnect.R;
import com.prirero.android.lock.app.show.ShowLockFragment;

import o.ServiceLocator;
import translation.Translator;

public class ResetLockDialog extends DialogFragment {
    /**
     * Set by the lookups in onCreateView, and read by initText and initListener, so both helpers
     * must run after those lookups.
     */
    private TextView messageTextView;
    private Button okButton;
    private Button cancelButton;

    private final static String FORGOTTEN_PASSWORD_TITLE = "app_lock.label.forgotten_password";
    private final static String FORGOTTEN_PASSWORD_MESSAGE = "app_lock.forgot_password.info";

    public ResetLockDialog(){

    }

    public static ResetLockDialog newInstance(){
        return new ResetLockDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.reset_app_lock_dialog, container, false);

        messageTextView = rootView.findViewById(R.id.app_lock_message);
        okButton = rootView.findViewById(R.id.ok);
        cancelButton = rootView.findViewById(R.id.cancel);

        // The texts are set before the listeners are attached, and both steps need the fields
        // found just above.
        initText();
        initListener();

        return rootView;
    }

    private void initText(){
        Translator translator = ServiceLocator.translator();
        okButton.setText(translator.translate("general.ok"));
        cancelButton.setText(translator.translate("general.cancel"));

        // getDialog() already returns the dialog here, because a DialogFragment creates its dialog
        // before onCreateView runs.
        getDialog().setTitle(translator.translate(FORGOTTEN_PASSWORD_TITLE));
        messageTextView.setText(translator.translate(FORGOTTEN_PASSWORD_MESSAGE));
    }

    private void initListener(){
        okButton.setOnClickListener(view -> sendResetEmail());
        cancelButton.setOnClickListener(view -> dismiss());
    }

    /**
     * The cast requires this dialog to be shown as a child of a ShowLockFragment. The reset
     * request goes to that parent before the dialog closes.
     */
    private void sendResetEmail() {
        ((ShowLockFragment)getParentFragment()).sendResetEmailTap();
        dismiss();
    }
}
