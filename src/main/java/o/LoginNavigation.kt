/*
 * Pairs a presenter that handles a manual-login click with a view that shows the link text and
 * opens either the account-login fragment or the email fragment with a Bundle.
 */
package o

import android.os.Bundle

interface LoginNavigation {
    fun handleResult(requestCode: Int, resultCode: Int): Boolean

    interface Presenter : ActivationContract.Presenter {
        fun onLoginManuallyClicked()
    }

    interface View : ActivationContract.View {
        fun displayLoginManuallyText(text: String)

        fun showActivationAccountLoginFragment()

        fun showActivationEmailFragment(bundle: Bundle)
    }
}
