/*
 * Provides the preference that owns the lock-code dialog and acts as the view for a presenter
 * built on LockManager. Its constructor creates one EditLockCodeDialog and puts the preference key
 * and two flags in its arguments. Presenter callbacks for a saved code, field errors and cleared
 * errors are forwarded to that dialog. showMessage posts a short toast on the main thread, so it
 * can be called from any thread.
 */
package com.prirero.android.lock.event.edit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.preference.DialogPreference;

import com.roche.mytrialconnect.R;
import com.prirero.android.lock.data.LockFieldType;

import o.EventLockContract;
import o.EditLockCodePresenter;
import o.LockManager;

public class EditLockCodePreference extends DialogPreference
        implements EventLockContract.View {

    private boolean showDigitKeyboard;
    private boolean showAppLockAlert;

    public EditLockCodeDialog dialog;

    /**
     * Built during field initialization, before the constructor body runs, with this preference as
     * its view. The dialog reaches it through this package-private field.
     */
    EventLockContract.Presenter lockPresenter = new EditLockCodePresenter(LockManager.INSTANCE, this);

    public EditLockCodePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDialogLayoutResource(R.layout.preference_edit_lock_code);

        setPositiveButtonText(getContext().getString(android.R.string.ok));
        setNegativeButtonText(getContext().getString(android.R.string.cancel));
        setDialogIcon(null);
        dialog = new EditLockCodeDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EditLockCodeDialog.KEY_ARG, getKey());
        bundle.putBoolean(EditLockCodeDialog.SHOW_DIGIT_KEYBOARD_ARG, showDigitKeyboard);
        bundle.putBoolean(EditLockCodeDialog.SHOW_APP_LOCK_ALERT_ARG, showAppLockAlert);
        dialog.setArguments(bundle);
    }

    @Override
    public final void onCodeSaved() {
        // Dismissing reaches the dialog's onDismiss again. Since onDismiss reset the clicked
        // button to 0 when it submitted, the code is not sent twice.
        dialog.dismiss();
    }

    @Override
    public final void showPinMode() {
        showDigitKeyboard = true;
    }

    @Override
    public final void showFieldError(LockFieldType lockFieldType, String str) {
        dialog.showError(lockFieldType, str);
    }

    @Override
    public final void clearErrors() {
        dialog.clearErrors();
    }

    @Override
    public final void showMessage(final String message) {
        // Posting to the main looper lets a caller on a background thread show the toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(
                        EditLockCodePreference.this.getContext(),
                        message,
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
    }

    @Override
    public final void onVerifierEnabled() {
        showAppLockAlert = true;
    }

}
