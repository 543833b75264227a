/*
 * Presents a non-cancelable fingerprint unlock dialog over a lock fragment, with a button to fall
 * back to the master password. onCreate hands this view and the main-thread executor to a
 * FingerprintUserAction. onCreateView builds the translated UI and a FingerprintAuthCallback bound
 * to the icon and hint text. onResume starts a scan only if setCryptoObject has supplied a crypto
 * object and the device has a sensor with enrolled fingerprints. The callback's cancellationSignal
 * and isStopped fields hold the scan state: onResume sets them, while onPause and hide cancel and
 * clear them.
 */
package com.prirero.android.lock.event.fingerprint;

import android.app.Dialog;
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
import com.prirero.android.lock.event.show.ShowLockFragment;

import androidx.core.content.ContextCompat;

import o.App;
import o.FingerprintAuthCallback;
import o.ServiceLocator;
import common.Defaults;
import shared.FingerprintUserAction;
import shared.FingerprintContract;
import translation.Translator;

public class FingerprintDialog extends DialogFragment implements FingerprintContract.FingerprintView,
    FingerprintAuthCallback.AuthListener {
    /**
     * Each of these is a translation key passed to the translator, not text shown as is.
     */
    private static final String BUTTON_TEXT = "event_lock.label.enter_master_password";
    private static final String HINT_TEXT = "event_lock.label.touch_sensor";
    private static final String NO_FINGERPRINT_REGISTERED_TEXT = "event_lock.error.fingerprint_setup_android";
    private static final String TITLE_TEXT = "event_lock.label.unlock_event";

    private FingerprintUserAction userActionListener;
    private Translator trHelper;
    /**
     * Created in onCreateView; onResume, onPause and hide dereference it, so they rely on the view
     * having been created first.
     */
    private FingerprintAuthCallback fingerprintCallback;
    /**
     * Null until setCryptoObject runs; while it is null, onResume starts no scan and the dialog
     * only offers the master password button.
     */
    private FingerprintManager.CryptoObject cryptoObject;


    public static FingerprintDialog newInstance() {
        return new FingerprintDialog();
    }

    /**
     * The translator is looked up at construction, so the service locator must be ready before the
     * fragment is instantiated.
     */
    public FingerprintDialog() {
        trHelper = ServiceLocator.translator();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
        // Loads the shared defaults before the listener is created
        Defaults defaults = Defaults.DEFAULT;
        userActionListener = new FingerprintUserAction(ContextCompat.getMainExecutor(requireContext()), this);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {

        Dialog dialog = getDialog();
        dialog.setTitle(trHelper.translate(TITLE_TEXT));
        
        // Back presses and outside touches cannot close the dialog; within this class only the
        // button and a successful scan dismiss it.
        setCancelable(false);
        View view = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        ((TextView) view.findViewById(R.id.fingerprintHint)).setText(trHelper.translate(HINT_TEXT));

        Button unlockWithMasterButton = (Button) view.findViewById(R.id.use_master_button);
        unlockWithMasterButton.setText(trHelper.translate(BUTTON_TEXT));
        // The fallback button only stops the scan and dismisses the dialog; unlike onAuthenticated
        // it leaves the parent lock view showing, so the master password can be entered there.
        unlockWithMasterButton.setOnClickListener(v -> hide());
        
        FingerprintManager manager = (FingerprintManager) App.context.getSystemService(Context.FINGERPRINT_SERVICE);
        FingerprintAuthCallback.ManagerHolder fingerprintManagerHolder =
            new FingerprintAuthCallback.ManagerHolder(manager);

        ImageView icon = (ImageView) view.findViewById(R.id.fingerprintIcon);
        // This is the same fingerprintHint view that shows the hint, so messages the callback
        // writes to it replace the hint text.
        TextView errorTextView = (TextView) view.findViewById(R.id.fingerprintHint);
        // This dialog is passed as the AuthListener, so scan results come back through
        // onAuthenticated and onError.
        fingerprintCallback =
            new FingerprintAuthCallback(fingerprintManagerHolder.manager, icon, errorTextView, this, (byte) 0);
        
        showNoFingerprintAlertIfNecessary(view);
        return view;
    }
    
    private void showNoFingerprintAlertIfNecessary(View view) {
        // The alert shows unless both checks pass; for example, a device with a sensor but no
        // enrolled finger sees the alert.
        if (!(fingerprintCallback.fingerprintManager.isHardwareDetected()
                && fingerprintCallback.fingerprintManager.hasEnrolledFingerprints())) {
            TextView alertTv = (TextView) view.findViewById(R.id.noFingerprintAlertTextView);
            alertTv.setText(trHelper.translate(NO_FINGERPRINT_REGISTERED_TEXT));
            alertTv.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.noFingerprintAlertTextView).setVisibility(View.GONE);
        }
    }

    public Fragment getParentView() {
        return getParentFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cryptoObject != null) {
            if (fingerprintCallback.fingerprintManager.isHardwareDetected()
                    && fingerprintCallback.fingerprintManager.hasEnrolledFingerprints()) {
                // A fresh signal is made on each resume because a cancelled CancellationSignal
                // stays cancelled; storing it on the callback lets onPause and hide cancel this
                // scan.
                CancellationSignal signal = new CancellationSignal();
                fingerprintCallback.cancellationSignal = signal;
                // isStopped is cleared before authenticate so the flag reads as running for the
                // new scan; onPause and hide set it back before cancelling.
                fingerprintCallback.isStopped = false;
                fingerprintCallback.fingerprintManager.authenticate(cryptoObject, signal, 0,
                        fingerprintCallback, null);
                // The icon is reset to the plain fingerprint drawable each time a scan starts.
                fingerprintCallback.iconRef.get().setImageResource(R.drawable.ic_fp_40px);
            }
        }
    }

    @Override
    public void onPause() {
        // Stops the scan whenever the dialog leaves the foreground; onResume starts a new one.
        // Clearing the signal makes a repeated pause, or a later hide, skip the cancel.
        CancellationSignal signal = fingerprintCallback.cancellationSignal;
        if (signal != null) {
            fingerprintCallback.isStopped = true;
            signal.cancel();
            fingerprintCallback.cancellationSignal = null;
        }
        super.onPause();
    }

    @Override
    public void onError() {
    }

    @Override
    public void onAuthenticated() {
        // The parent lock view is hidden before this dialog cancels its scan and dismisses itself.
        dismissLockView();
        hide();
    }

    @Override
    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    @Override
    public void show(FragmentManager manager) {
        show(manager, "fingerprint_dialog");
    }

    /**
     * Same cancel sequence as onPause, followed by dismiss; when no scan is running only the
     * dismiss happens.
     */
    public void hide() {
        CancellationSignal signal = fingerprintCallback.cancellationSignal;
        if (signal != null) {
            fingerprintCallback.isStopped = true;
            signal.cancel();
            fingerprintCallback.cancellationSignal = null;
        }
        dismiss();
    }

    private void dismissLockView() {
        // Any parent fragment is cast to ShowLockFragment, so the dialog must be a child of one
        // for the cast to succeed; with no parent, nothing is hidden.
        if (getParentFragment() != null) {
            ((ShowLockFragment) getParentFragment()).hideView();
        }
    }
}
