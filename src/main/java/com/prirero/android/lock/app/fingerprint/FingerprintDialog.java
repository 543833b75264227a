/*
 * Shows a dialog that cannot be cancelled by the user, listens for a fingerprint while it is
 * resumed, and hands a successful match to a user-action object. onCreate builds that user-action
 * object and starts the crypto initializer. onCreateView builds the views and a
 * FingerprintAuthCallback holding the manager, icon and hint. onResume starts a scan only after
 * setCryptoObject has supplied a crypto object and the device has hardware and enrolled
 * fingerprints. onPause and hide share the callback's cancellation signal and isStopped flag to
 * stop that scan, and hide also dismisses the dialog.
 */
package com.prirero.android.lock.app.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.roche.mytrialconnect.R;

import androidx.core.content.ContextCompat;

import o.App;
import o.FingerprintAuthCallback;
import o.ServiceLocator;
import shared.FingerprintContract;
import app.FingerprintCryptoInitializer;
import shared.FingerprintUserAction;
import translation.Translator;

public class FingerprintDialog extends DialogFragment implements FingerprintContract.FingerprintView, FingerprintAuthCallback.AuthListener {

    private static final String TITLE_TEXT = "app_lock.label.unlock_event";

    private static final String HINT_TEXT = "app_lock.label.touch_sensor";
    private static final String BUTTON_TEXT = "app_lock.label.enter_master_password";
    private static final String NO_FINGERPRINT_REGISTERED_TEXT = "app_lock.error.fingerprint_setup_android";
    /**
     * Created in onCreateView and used by onResume, onPause and hide, so those methods assume the
     * view has been created.
     */
    private FingerprintAuthCallback fingerprintCallback;
    /**
     * Null until setCryptoObject is called; while it is null, onResume starts no scan.
     */
    private FingerprintManager.CryptoObject cryptoObject;
    private final Translator trHelper = ServiceLocator.translator();
    private FingerprintUserAction userActionListener;

    public FingerprintDialog() {
    }

    public static FingerprintDialog newInstance() {
        return new FingerprintDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
        // Receives the main-thread executor of this context and this dialog; onAuthenticated
        // forwards to it.
        userActionListener = new FingerprintUserAction(ContextCompat.getMainExecutor(requireContext()), this);
        new FingerprintCryptoInitializer(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(trHelper.translate(TITLE_TEXT));
        // Back presses and outside taps do not close the dialog, so it closes only through hide(),
        // which also stops the scan.
        this.setCancelable(false);

        View rootView = inflater.inflate(R.layout.dashboard_fingerprint_authentication_dialog, container, false);

        TextView fingerprintHintTextView = (TextView)rootView.findViewById(R.id.fingerprintHint);
        fingerprintHintTextView.setText(trHelper.translate(HINT_TEXT));

        Button cancelBtn = (Button)rootView.findViewById(R.id.cancel);
        cancelBtn.setText(trHelper.translate("general.cancel"));

        cancelBtn.setOnClickListener((view) -> hide());

        Button navigateToLogin = (Button)rootView.findViewById(R.id.use_master_button);
        navigateToLogin.setText(trHelper.translate(BUTTON_TEXT));

        navigateToLogin.setOnClickListener((view) -> {
            hide();
        });

        FingerprintManager fingerprintManager = (FingerprintManager)App.context.getSystemService(Context.FINGERPRINT_SERVICE);
        FingerprintAuthCallback.ManagerHolder manager = new FingerprintAuthCallback.ManagerHolder(fingerprintManager);
        ImageView iconView = rootView.findViewById(R.id.fingerprintIcon);
        // The callback gets the manager, icon, hint view and this dialog as its listener, and
        // onResume passes it to authenticate() as the result callback.
        fingerprintCallback =  new FingerprintAuthCallback(manager.manager, iconView, fingerprintHintTextView, this, (byte) 0);

        showNoFingerprintAlertIfNecessary(rootView);

        return rootView;
    }

    private void showNoFingerprintAlertIfNecessary(View rootView) {
        // The alert shows when either check fails, for example when hardware is present but no
        // fingerprint is enrolled. onResume uses the same two checks, so no scan starts while the
        // alert is visible.
        if (!(fingerprintCallback.fingerprintManager.isHardwareDetected()
                && fingerprintCallback.fingerprintManager.hasEnrolledFingerprints())) {
            TextView noFingerprintTextView = (TextView)rootView.findViewById(R.id.noFingerprintAlertTextView);
            noFingerprintTextView.setText(trHelper.translate(NO_FINGERPRINT_REGISTERED_TEXT));
            noFingerprintTextView.setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.noFingerprintAlertTextView).setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override public Fragment getParentView() {
        return getParentFragment();
    }

    @Override public void onResume() {
        super.onResume();
        if (cryptoObject != null && fingerprintCallback.fingerprintManager.isHardwareDetected()
                && fingerprintCallback.fingerprintManager.hasEnrolledFingerprints()) {
            // Start listening for a fingerprint with a fresh cancellation signal
            CancellationSignal signal = fingerprintCallback.cancellationSignal = new CancellationSignal();
            // Reset because an earlier onPause or hide may have left it true.
            fingerprintCallback.isStopped = false;
            // Flags are 0 and the handler is null, which makes FingerprintManager deliver results
            // on the main looper to fingerprintCallback.
            fingerprintCallback.fingerprintManager.authenticate(cryptoObject, signal, 0, fingerprintCallback, null);
            // iconRef.get() can return null, so it is checked before the idle fingerprint icon is
            // set.
            if (fingerprintCallback.iconRef.get() != null) {
                fingerprintCallback.iconRef.get().setImageResource(R.drawable.ic_fp_40px);
            }
        }
    }

    @Override public void onPause() {
        super.onPause();
        // Stop the running scan; onResume() starts a new one with a fresh signal.
        CancellationSignal signal = fingerprintCallback.cancellationSignal;
        if (signal != null) {
            // Set before cancel() so that the flag is already true when the cancellation is
            // reported.
            fingerprintCallback.isStopped = true;
            signal.cancel();
            // Cleared so that a later hide() or a second onPause does not cancel the same signal
            // again.
            fingerprintCallback.cancellationSignal = null;
        }
    }

    /**
     * Reached through FingerprintAuthCallback.AuthListener and forwarded unchanged to the
     * user-action object from onCreate.
     */
    @Override public void onAuthenticated() {
        userActionListener.onUserAction();
    }

    @Override public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    @Override public void onError() {
    }

    public void show(FragmentManager fragmentManager) {
        // Uses a fixed tag, so every instance shown this way carries the same fragment tag.
        show(fragmentManager, "fingerprint_dialog");
    }

    @Override public void hide() {
        // Stop a running fingerprint scan, marking the cancellation as our own
        CancellationSignal signal = fingerprintCallback.cancellationSignal;
        if (signal != null) {
            fingerprintCallback.isStopped = true;
            signal.cancel();
            fingerprintCallback.cancellationSignal = null;
        }
        // Dismisses only after any running scan has been cancelled, so closing through this path
        // leaves no scan active.
        dismiss();
    }
}
