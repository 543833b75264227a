package shared

import android.hardware.fingerprint.FingerprintManager
import androidx.fragment.app.Fragment

/** The fingerprint prompt shown over a lock screen. */
interface FingerprintContract {
    /** Hands the view the crypto object its scan runs with. */
    interface Presenter

    interface FingerprintView {
        /** The lock screen that showed the prompt. */
        fun getParentView(): Fragment?
        fun setCryptoObject(cryptoObject: FingerprintManager.CryptoObject)
        fun hide()
        /** Shows the prompt over the lock screen. */
        fun show(manager: androidx.fragment.app.FragmentManager)
    }
}
