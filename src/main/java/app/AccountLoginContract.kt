package app

import android.os.Bundle
import o.ActivationContract

/** The account login's landing page: the e-mail link login (button) or the manual login with a password. */
interface AccountLoginContract {

    interface View : ActivationContract.View {
        fun displayLoginManuallyText(text: String)
        fun showActivationEmailFragment(bundle: Bundle)
        fun showActivationAccountLoginFragment()
    }

    interface Presenter {
        fun onViewCreated()
        fun onEmailClicked()
        fun onAccountLoginClicked()
    }
}
