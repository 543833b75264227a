/*
 * Drives a fingerprint prompt's icon and text from authentication callbacks and reports success or
 * a final error to an AuthListener. Errors, help and failed attempts show a message in the error
 * colour and schedule resetRunnable to restore the idle prompt after 1600 ms. Success cancels any
 * pending reset and notifies the listener. The views are held through weak references, so each
 * update first checks that the needed views are still present and otherwise does nothing.
 */
package o;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import java.lang.ref.WeakReference;

import translation.Translator;

public class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
    private final AuthListener listener;
    public final FingerprintManager fingerprintManager;
    public CancellationSignal cancellationSignal;
    public final WeakReference<ImageView> iconRef;
    private WeakReference<TextView> textRef;
    private Translator translator;
    /**
     * When set, onAuthenticationError returns at once, so neither a message nor listener.onError
     * follows.
     */
    public boolean isStopped;
    /**
     * Kept in a field so showMessage and onAuthenticationSucceeded can remove a pending reset
     * before it runs.
     */
    private Runnable resetRunnable;

    // The trailing byte parameter is ignored.
    public FingerprintAuthCallback(FingerprintManager fingerprintManager1, ImageView iconView, TextView textView, AuthListener authListener, byte unused) {
        this(fingerprintManager1, iconView, textView, authListener);
    }

    private FingerprintAuthCallback(FingerprintManager fingerprintManager1, ImageView iconView, TextView textView, AuthListener authListener) {
        translator = ServiceLocator.translator();
        // Restores the idle prompt after an error or help message.
        resetRunnable = new Runnable() {
            @Override
            public final void run() {
                if (textRef.get() == null) {
                    return;
                }
                if (iconRef.get() == null) {
                    return;
                }
                textRef.get().setTextColor(textRef.get().getResources().getColor(R.color.fingerprint_hint, null));
                textRef.get().setText(translator.translate("app_lock.label.touch_sensor", new Object[0]));
                iconRef.get().setImageResource(R.drawable.ic_fp_40px);
            }
        };
        fingerprintManager = fingerprintManager1;
        this.iconRef = new WeakReference<ImageView>(iconView);
        this.textRef = new WeakReference<TextView>(textView);
        this.listener = authListener;
    }

    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
        if (this.isStopped) {
            return;
        }
        if (this.iconRef.get() == null) {
            return;
        }
        this.showMessage(errString);
        // listener.onError runs 1600 ms after the message is shown, the same delay as the reset,
        // posted through the icon view.
        this.iconRef.get().postDelayed(new Runnable() {
            @Override
            public final void run() {
                listener.onError();
            }
        }, 1600L);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help uses the same error styling and reset as errors, but it neither checks isStopped
        // nor notifies the listener.
        this.showMessage(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        // A failed attempt only shows a translated message; the listener is not told.
        this.showMessage(this.translator.translate("app_lock.error.fingerprint_not_recognized", new Object[0]));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (this.textRef.get() == null) {
            return;
        }
        // Cancels a pending reset so the idle prompt does not overwrite the view after success.
        this.textRef.get().removeCallbacks(resetRunnable);
        this.listener.onAuthenticated();
    }

    private void showMessage(CharSequence message) {
        if (this.textRef.get() == null) {
            return;
        }
        if (this.iconRef.get() == null) {
            return;
        }
        this.iconRef.get().setImageResource(R.drawable.ic_fingerprint_error);
        this.textRef.get().setText(message);
        this.textRef.get().setTextColor(this.textRef.get().getResources().getColor(R.color.fingerprint_error, null));
        // Removing before posting keeps at most one reset pending, so a burst of messages restores
        // the prompt 1600 ms after the last one.
        this.textRef.get().removeCallbacks(this.resetRunnable);
        this.textRef.get().postDelayed(this.resetRunnable, 1600L);
    }

    public interface AuthListener {
        void onAuthenticated();

        void onError();
    }

    /**
     * Holds a single FingerprintManager reference in a final field.
     */
    public static final class ManagerHolder {
        public final FingerprintManager manager;

        public ManagerHolder(FingerprintManager fingerprintManager1) {
            this.manager = fingerprintManager1;
        }
    }
}
